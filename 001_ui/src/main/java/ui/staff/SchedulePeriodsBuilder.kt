package ui.staff

import data.domain.model.PeriodDefinition
import data.domain.model.Subject
import data.domain.model.TimetableSlot
import data.domain.useCaseModel.BatchListItem
import ui.schedule.SchedulePeriod
import ui.schedule.ScheduleRules

/**
 * Builds schedule grid periods for the given staff's slots, resolving batch ids to batch names
 * before handing everything to [ScheduleRules.build].
 */
internal suspend fun buildSchedulePeriods(
    slots: List<TimetableSlot>,
    periods: List<PeriodDefinition>,
    starts: Map<Int, Int>,
    subjectsList: List<Subject>,
    batches: List<BatchListItem>,
): List<SchedulePeriod> {
    // On a duplicate batchId the last entry wins, e.g. (1,"A"),(1,"B") gives {1="B"}.
    val batchNameById = batches.associate { it.batchId to it.batchName }
    // All naming goes through this map, so slots whose batch is absent from batches get no name
    // from it.
    return ScheduleRules.build(slots, periods, starts, batchNameById, subjectsList, emptyList())
}
