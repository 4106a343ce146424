/*
 * Breaks ties left by the wrapped comparator by comparing lowercased names, so letter case alone
 * never decides the order.
 */
package ui.enrol

class CaseInsensitiveNameComparator(private val previous: Comparator<ManyCandidate>) : Comparator<ManyCandidate> {
    override fun compare(a: ManyCandidate, b: ManyCandidate): Int {
        val prev = previous.compare(a, b); if (prev != 0) return prev
        return compareValues(a.name.lowercase(), b.name.lowercase())
    }
}
