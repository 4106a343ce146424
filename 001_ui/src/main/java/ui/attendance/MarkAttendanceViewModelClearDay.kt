/*
 * Resets one date's attendance for this view model's batch, suspends until the first non-loading
 * result, clears the deleting flag, then shows a success or error toast.
 */
package ui.attendance

import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.att_cleared
import lorriza.composeapp.generated.resources.att_delete_failed

suspend fun MarkAttendanceViewModel.clearDay(
    state: MarkAttendanceUiState,
    count: Int,
) {
    val result = networkRepository
        .resetAttendanceByBatchDate(batchId, state.date)
        .first { it.status != Status.LOADING }
    // isDeleting is cleared on both outcomes, before either toast is shown.
    _uiState.update { it.copy(isDeleting = false) }
    if (result.status == Status.SUCCESS) {
        // count only fills the cleared message and is not checked against the reset result.
        Toast.show(ToastData(getString(Res.string.att_cleared, count), ToastType.Success))
    } else {
        Toast.show(ToastData(getString(Res.string.att_delete_failed), ToastType.Error))
    }
}
