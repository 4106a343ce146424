package ui.home

import ui.home.model.HomeJob

/**
 * Orders jobs by the position of their name in [order]; jobs missing from it go last.
 */
class SteadyOrderComparator(
    private val order: List<String>,
) : Comparator<HomeJob> {
    override fun compare(a: HomeJob, b: HomeJob): Int {
        // Missing names tie with each other.
        val ai = order.indexOf(a.job.name).let { if (it < 0) Int.MAX_VALUE else it }
        val bi = order.indexOf(b.job.name).let { if (it < 0) Int.MAX_VALUE else it }
        // compareTo instead of subtraction, since ai - bi overflows when an index is
        // Int.MAX_VALUE.
        return ai.compareTo(bi)
    }
}
