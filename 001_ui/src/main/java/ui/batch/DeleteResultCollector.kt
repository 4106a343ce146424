/*
 * Reacts to each state of a batch delete request. Loading is ignored, while both success and
 * failure clear isDeleteBatch in the view model's state and show a toast. Success also reads the
 * batch name for its message and then navigates back through the interactor's navigator.
 */
package ui.batch

import data.network.DataState
import data.network.Status
import data.network.UpsertData

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import navigation.NavigationCommand

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf_batch_deleted
import lorriza.composeapp.generated.resources.uxf_delete_failed

class DeleteResultCollector(
    private val viewModel: BatchViewModel,
    private val interactor: BatchInterActor
) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        when (value.status) {
            Status.LOADING -> {}
            Status.SUCCESS -> {
                viewModel._uiState.update { it.copy(isDeleteBatch = false) }
                // With no batch in the state, an empty name is used, so the toast still shows.
                val name = viewModel.uiState.value.batch?.batchName ?: ""
                Toast.show(ToastData(getString(Res.string.uxf_batch_deleted, name), ToastType.Success))
                interactor.navigator.navigate(NavigationCommand.Back)
            }
            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isDeleteBatch = false) }
                Toast.show(ToastData(getString(Res.string.uxf_delete_failed), ToastType.Error))
            }
        }
    }
}
