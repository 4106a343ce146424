/*
 * Loads timetable slots for the given periods and pushes each slot list, paired with those
 * periods, into the supplied collector.
 */
package ui.batch

import data.domain.model.PeriodDefinition
import data.domain.model.TimetableSlot
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

suspend fun BatchViewModel.transformPeriodsToSlots(
    collector: FlowCollector<Pair<List<PeriodDefinition>, List<TimetableSlot>>>,
    periods: List<PeriodDefinition>
) {
    val periodIds = periods.map { it.periodDefinitionId }
    val slotsFlow = timetableRepository.collectSlotsForPeriods(periodIds)
    // Each slot list is paired with the periods it was loaded for
    val combinedFlow = slotsFlow.map { slots -> periods to slots }
    // Suspends until the slots flow completes; the periods list stays fixed for this call.
    collector.emitAll(combinedFlow)
}
