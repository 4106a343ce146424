package ui.enrol

class HereFirstComparator : Comparator<ManyCandidate> {
    /**
     * Booleans order false before true, so comparing b before a sorts candidates with here true first.
     */
    override fun compare(a: ManyCandidate, b: ManyCandidate) = compareValues(b.here, a.here)
}
