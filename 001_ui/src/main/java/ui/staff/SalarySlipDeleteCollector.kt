/*
 * Handles each state of a salary delete request. Success clears the selected salaryId and closes
 * the delete dialog, failure shows an error toast, and loading does nothing.
 */
package ui.staff

import kotlinx.coroutines.flow.update
import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import platform.Toast
import platform.ToastData
import platform.ToastType

internal class SalarySlipDeleteCollector(private val viewModel: StaffProfileViewModel) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(response: DataState<UpsertData>) {
        when (response.status) {
            Status.SUCCESS -> {
                // State changes only when the success response carries non-null data; otherwise
                // the dialog stays open.
                response.data?.let { viewModel._uiState.update { it.copy(salaryId = null, isSalaryDeleteDialog = false) } }
            }
            Status.FAILURE -> {
                Toast.show(
                    ToastData(message = response.message ?: "An error occurred", type = ToastType.Error),
                )
            }
            Status.LOADING -> {}
        }
    }
}
