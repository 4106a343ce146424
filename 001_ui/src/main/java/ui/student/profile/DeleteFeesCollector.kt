/*
 * Handles the states of a fee-receipt deletion, clearing the pending receipt id on success and
 * showing the message as a toast on failure.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.errorToast

internal class DeleteFeesCollector(private val viewModel: StudentBatchViewModel) :
    FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        when (value.status) {
            // Once the id is cleared, a later deleteFees call does nothing until a new id is set;
            // a failure keeps the id.
            Status.SUCCESS -> viewModel._uiState
                .update {
                    it.copy(
                        deleteFeeReceiptId = null
                    )
                }

            Status.LOADING -> Unit
            Status.FAILURE -> value.message.errorToast()
        }
    }
}
