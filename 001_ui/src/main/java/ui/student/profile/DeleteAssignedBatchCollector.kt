/*
 * Tracks the delete-relation request in the view model's UI state, setting isLoading while loading
 * and clearing it on success or failure.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import navigation.NavigationCommand
import platform.errorToast

internal class DeleteAssignedBatchCollector(private val viewModel: StudentBatchViewModel) :
    FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        when (value.status) {
            Status.SUCCESS -> viewModel._uiState.update {
                it.copy(isLoading = false, deleteBatch = true)
            }.also {
                // After a successful delete, the view navigates back only when it is not inSheet;
                // the state update above runs first either way.
                if (!viewModel.inSheet)
                    viewModel.navigator.navigate(NavigationCommand.Back)
            }

            // Loading clears actionFlag and sets isLoading, which both success and failure reset
            // to false.
            Status.LOADING -> viewModel._uiState.update {
                it.copy(actionFlag = false, isLoading = true)
            }

            Status.FAILURE -> {
                value.message.errorToast()
                viewModel._uiState.update {
                    it.copy(isLoading = false)
                }
            }
        }
    }
}
