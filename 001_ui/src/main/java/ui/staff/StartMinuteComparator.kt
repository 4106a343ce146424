package ui.staff

import java.util.Comparator

import kotlin.comparisons.compareValues

import ui.schedule.SchedulePeriod

// Orders periods by start minute, earliest first.
class StartMinuteComparator : Comparator<SchedulePeriod> {
    /**
     * Equal start minutes compare as zero, so a stable sort keeps their input order.
     */
    override fun compare(first: SchedulePeriod, second: SchedulePeriod): Int = compareValues(first.startMinute, second.startMinute)
}
