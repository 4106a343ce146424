/*
 * Orders period definitions by their sortOrder value, smallest first, through compareValues.
 */
package ui.timetable.timetableSetup

import data.domain.model.PeriodDefinition

internal class PeriodSortOrderComparator : Comparator<PeriodDefinition> {
    override fun compare(a: PeriodDefinition, b: PeriodDefinition): Int = compareValues(a.sortOrder, b.sortOrder)
}
