package ui.leave

import data.network.Status

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.att_delete_failed

/** Deletes a leave; on success closes the form, on failure re-enables it and shows an error toast. */
internal class DeleteLeaveAction(
    private val viewModel: LeaveViewModel,
    private val id: Int,
    private val interActor: LeaveViewModelInterActor,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // first with a predicate cancels the flow after the first non-loading result; if the flow
        // ends without one, first throws NoSuchElementException.
        val r = viewModel.networkRepository.deleteLeave(id)
            .first { it.status != Status.LOADING }
        // Any status other than SUCCESS takes the failure branch.
        if (r.status == Status.SUCCESS) {
            viewModel._uiState.update { it.copy(form = null) }
        } else {
            // Only failure resets saving, because success drops the whole form.
            interActor.form { it.copy(saving = false) }
            Toast.show(
                ToastData(
                    message = getString(Res.string.att_delete_failed),
                    type = ToastType.Error,
                ),
            )
        }
    }
}
