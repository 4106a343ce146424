package ui.timetable.timetableSetup

import data.domain.model.TimetableSlot
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

// With no period ids there is nothing to query, so an empty list is emitted instead.
internal suspend fun TimetableSetupViewModel.emitSlotsForPeriods(
    collector: FlowCollector<List<TimetableSlot>>,
    ids: List<Int>
) {
    val flow = if (ids.isEmpty()) flowOf(emptyList())
    else timetableRepository.collectSlotsForPeriods(ids)
    // Suspends until the chosen flow completes, forwarding every list to the collector.
    collector.emitAll(flow)
}
