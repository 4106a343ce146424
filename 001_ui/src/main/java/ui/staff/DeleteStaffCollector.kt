/*
 * Reacts to each state of a staff-delete request. Success with data closes the delete dialog and
 * navigates back. Failure closes the dialog and shows an error toast. Loading changes nothing.
 */
package ui.staff

import kotlinx.coroutines.flow.update
import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import navigation.NavigationCommand
import platform.ToastType
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf_delete_failed
import utils.ApiResponseHandler

class DeleteStaffCollector(
    private val viewModel: StaffProfileViewModel,
    private val interActor: StaffProfileInterActor
) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(response: DataState<UpsertData>) {
        ApiResponseHandler.apply {
            when (response.status) {
                Status.SUCCESS -> {
                    // A success without data leaves the dialog open and stays on this screen.
                    response.data?.also {
                        viewModel._uiState.update { it.copy(isDeleteDialog = false) }
                        interActor.navigator.navigate(NavigationCommand.Back)
                    }
                }

                // No progress flag is set while loading, so the dialog stays as it is until a
                // result arrives.
                Status.LOADING -> {
                }

                Status.FAILURE -> {
                    // The dialog is closed before the toast, so the user is not left facing the
                    // confirmation after a failed delete.
                    viewModel._uiState.update { it.copy(isDeleteDialog = false) }
                    toastRes(Res.string.uxf_delete_failed, ToastType.Error)
                }
            }
        }
    }
}
