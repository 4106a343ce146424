package ui.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Carries a change of session into state. */
class SessionStateCollector(private val viewModel: HomeViewModel) : FlowCollector<SessionState> {
    override suspend fun emit(value: SessionState) {
        // Only the session changes; the rest of state is kept.
        viewModel._uiState.update { it.copy(session = value) }
    }
}
