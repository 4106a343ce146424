/*
 * Turns each setup UI state into the list of its period definition ids and passes that list
 * downstream.
 */
package ui.timetable.timetableSetup

import kotlinx.coroutines.flow.FlowCollector

internal class PeriodIdsMapper(
    private val downstream: FlowCollector<List<Int>>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a TimetableSetupUiState throws ClassCastException here.
        val state = value as TimetableSetupUiState
        val ids = state.periods.map { it.periodDefinitionId }
        downstream.emit(ids)
    }
}
