/*
 * Applies a tab request to the view model. A null request is skipped. Otherwise the pending
 * request is cleared and the tab is selected.
 */
package ui.studentApp.home

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class TabSelectionCollector(
    private val viewModel: StudentHomeViewModel
) : FlowCollector<StudentTab?> {

    override suspend fun emit(value: StudentTab?) {
        val tab = value ?: return
        StudentHomeTabRequests.pending.value = null
        viewModel._uiState.update { s ->
            s.copy(
                selectedTab = tab,
                progressSection = if (tab == StudentTab.Progress) 0 else s.progressSection,
            )
        }
    }
}
