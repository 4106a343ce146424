/*
 * Stops one student's remaining fee through the network repository and waits for a settled result.
 * It then drops the fee from the in-progress set and shows a success or error toast.
 */
package ui.revenue.dues

import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.errorToast
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.lf_stop_failed
import lorriza.composeapp.generated.resources.lf_stopped
import ui.fee.LeftFee
import utils.DateFormat
import utils.getStringFromDate

internal suspend fun DuesViewModel.stopLeftFee(fee: LeftFee) {
    // Only the first non-LOADING emission is taken, so collection ends after one settled result.
    val state = networkRepository
        .stopFees(listOf(fee.feeStudentRelationId to fee.left))
        .first { it.status != Status.LOADING }
    // This runs before the status check, so the fee leaves stoppingFees on success and failure
    // alike.
    _uiState.update { it.copy(stoppingFees = it.stoppingFees - fee.feeStudentRelationId) }
    // Any status besides SUCCESS shows the error toast; a null message becomes empty detail.
    when (state.status) {
        Status.SUCCESS -> Toast.show(
            ToastData(
                message = getString(
                    Res.string.lf_stopped,
                    "${fee.studentName} · ${fee.feeName}",
                    getStringFromDate(fee.left, DateFormat.DD_MMM_YYYY)
                ),
                type = ToastType.Success
            )
        )
        else -> errorToast(getString(Res.string.lf_stop_failed, state.message ?: ""))
    }
}
