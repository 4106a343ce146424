package ui.staff

import kotlinx.coroutines.flow.combine

/**
 * Collects schedule period data for the schedule tab from this staff's slots, period definitions,
 * batch day starts, subjects and batches.
 */
internal suspend fun StaffProfileViewModel.collectSchedulePeriods() {
    // Nothing is built until all five flows have emitted; afterwards any single change rebuilds
    // from the latest values. The full batch list is used so every slot's batch id can resolve.
    combine(
        timetableRepository.collectSlotsForStaff(staffId),
        timetableRepository.collectAllPeriodDefinitions(),
        timetableRepository.collectAllBatchDayStarts(),
        timetableRepository.collectAllSubjects(),
        batchRepository.collectBatchesList(),
    ) { slots, periods, starts, subjectsList, batches ->
        buildSchedulePeriods(slots, periods, starts, subjectsList, batches)
    }.collect(SchedulePeriodsCollector(this))
}
