/*
 * On ties of the wrapped comparator, candidates with empty studying sort first, since false orders
 * before true.
 */
package ui.enrol

class StudyingFirstComparator(private val previous: Comparator<ManyCandidate>) : Comparator<ManyCandidate> {
    override fun compare(a: ManyCandidate, b: ManyCandidate): Int {
        val prev = previous.compare(a, b); if (prev != 0) return prev
        return compareValues(a.studying.isNotEmpty(), b.studying.isNotEmpty())
    }
}
