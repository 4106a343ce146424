/*
 * Groups id and name pairs by the pair itself, so equal pairs fall into one group.
 */
package ui.enrol

class PairKeyGrouping(
    private val source: Iterable<Pair<Int, String>>,
) : Grouping<Pair<Int, String>, Pair<Int, String>> {
    override fun sourceIterator(): Iterator<Pair<Int, String>> = source.iterator()
    override fun keyOf(element: Pair<Int, String>): Pair<Int, String> = element
}
