/*
 * Applies each state of the close-batch request to the student batch view model's UI state.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.errorToast

internal class CloseAssignedBatchCollector(private val viewModel: StudentBatchViewModel) :
    FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        when (value.status) {
            // Success turns editBatch off; on failure it keeps its value and only a toast is
            // shown, and loading changes nothing.
            Status.SUCCESS -> viewModel._uiState.update {
                it.copy(editBatch = false)
            }

            Status.LOADING -> Unit

            Status.FAILURE -> value.message.errorToast()
        }
    }
}
