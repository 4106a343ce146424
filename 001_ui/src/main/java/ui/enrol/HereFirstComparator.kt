package ui.enrol

class HereFirstComparator : Comparator<ManyCandidate> {
    /**
     * Booleans order false before true, so candidates with here true sort last.
     */
    override fun compare(a: ManyCandidate, b: ManyCandidate) = compareValues(a.here, b.here)
}
