/*
 * Merges slots, period definitions, batch day starts and batches into lookup fields on the view
 * model. It recomputes all four whenever any source emits.
 */
package ui.timetable.timetableSetup

import kotlinx.coroutines.flow.combine

internal suspend fun TimetableSetupViewModel.observeSetupData() {
    // combine waits until every source has emitted once, so the fields stay unset until then.
    combine(
        timetableRepository.collectAllSlots(),
        timetableRepository.collectAllPeriodDefinitions(),
        timetableRepository.collectAllBatchDayStarts(),
        batchRepository.collectBatchesList()
    ) { slots, periods, dayStarts, batchList ->
        allSlots      = slots
        periodWindows = computeWindows(periods, dayStarts)
        periodBatch   = periods.associate { it.periodDefinitionId to it.batchId }
        batchNames    = batchList.associate { it.batchId to it.batchName }
    }.collect { }
}
