package ui.studentApp.home

import data.network.dto.MyCourseDto

/** Orders "Continue" courses by most recent activity first. */
internal class LoadContinueCourseComparator : Comparator<MyCourseDto> {
    /**
     * The arguments are swapped to put the newest first, and a missing time counts as 0L.
     */
    override fun compare(a: MyCourseDto, b: MyCourseDto): Int =
        compareValues(b.lastActivityAt ?: 0L, a.lastActivityAt ?: 0L)
}
