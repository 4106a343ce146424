/*
 * Tracks a chunked student-data sync. Each loading state that carries progress info is copied into
 * the UI state. Both success and failure end the sync by clearing that progress and consuming any
 * pending navigation.
 */
package ui.studentApp.home

import data.network.DataState
import data.network.Status
import data.network.dto.SyncProgressInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StudentHomeResumeCollector(
    private val viewModel: StudentHomeViewModel
) : FlowCollector<DataState<SyncProgressInfo>> {
    override suspend fun emit(value: DataState<SyncProgressInfo>) {
        when (value.status) {
            Status.SUCCESS -> {
                viewModel._uiState.update { it.copy(syncProgress = null) }
                viewModel.consumePendingNavigation()
            }

            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(syncProgress = null) }
                viewModel.consumePendingNavigation()
            }

            // Loading states without data leave the last shown progress unchanged.
            Status.LOADING -> {
                value.data?.let { progressInfo ->
                    viewModel._uiState.update { it.copy(syncProgress = progressInfo) }
                }
            }
        }
    }
}
