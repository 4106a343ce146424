/*
 * Handles the status stream of a fee category upsert. Success sets addFeeCategoryDialogUiState to
 * null, clearing the dialog state. Failure toasts the message and leaves that state unchanged, and
 * loading does nothing.
 */
package ui.fee.feeList

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.Toast
import platform.ToastData

internal class SaveFeeCategoryCollector(private val viewModel: FeeCategoryListViewModel) :
    FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(it: DataState<UpsertData>) {
        when (it.status) {
            Status.SUCCESS -> viewModel._uiState.update { it.copy(addFeeCategoryDialogUiState = null) }
            Status.FAILURE -> {
                Toast.show(ToastData(it.message.toString()))
            }

            Status.LOADING -> {}
        }
    }
}
