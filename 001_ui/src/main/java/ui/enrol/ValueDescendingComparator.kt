/*
 * Orders map entries by their Int value, largest first, by comparing b before a.
 */
package ui.enrol

class ValueDescendingComparator : Comparator<Map.Entry<Pair<Int, String>, Int>> {
    override fun compare(a: Map.Entry<Pair<Int, String>, Int>, b: Map.Entry<Pair<Int, String>, Int>) = compareValues(b.value, a.value)
}
