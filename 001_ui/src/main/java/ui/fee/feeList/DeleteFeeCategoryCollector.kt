/*
 * Handles the status stream of a fee category delete. Success clears deleteFeeCategoryId in the
 * list view model's UI state, failure shows the message as a toast, and loading is ignored.
 */
package ui.fee.feeList

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.Toast
import platform.ToastData

internal class DeleteFeeCategoryCollector(private val viewModel: FeeCategoryListViewModel) :
    FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(it: DataState<UpsertData>) {
        when (it.status) {
            Status.SUCCESS -> viewModel._uiState.update { it.copy(deleteFeeCategoryId = null) }
            Status.FAILURE -> {
                // On failure deleteFeeCategoryId is kept as it was.
                Toast.show(ToastData(it.message.toString()))
            }

            Status.LOADING -> {}
        }
    }
}
