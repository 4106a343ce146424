package ui.settings

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Stores each emitted count in the settings UI state.
 */
internal class SettingsCountCollector(
    private val viewModel: SettingsViewModel,
) : FlowCollector<Int> {
    /**
     * Each emission replaces the stored count; values are never accumulated.
     */
    override suspend fun emit(value: Int) {
        viewModel._uiState.update { it.copy(dataCheckToFix = value) }
    }
}
