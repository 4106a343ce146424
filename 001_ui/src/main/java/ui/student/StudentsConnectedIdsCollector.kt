/*
 * Stores each emitted set of connected student ids in the UI state, replacing the previous set
 * wholesale.
 */
package ui.student

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class StudentsConnectedIdsCollector(private val viewModel: StudentsViewModel) : FlowCollector<Set<Int>> {
    override suspend fun emit(value: Set<Int>) {
        viewModel._uiState.update { it.copy(connected = value) }
    }
}
