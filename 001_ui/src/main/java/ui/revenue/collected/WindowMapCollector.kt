package ui.revenue.collected

import kotlinx.coroutines.flow.FlowCollector

import ui.revenue.MoneyWindow

/**
 * Maps each UI state to its money window.
 */
private class WindowMapCollector(
    private val downstream: FlowCollector<MoneyWindow>,
) : FlowCollector<CollectedUiState> {
    /**
     * Every state forwards its window, even when the window is unchanged.
     */
    override suspend fun emit(value: CollectedUiState) {
        downstream.emit(value.window)
    }
}
