/*
 * Stops one fee for a student after a given last day and reports the outcome as a toast. On
 * success the toast names the fee and the formatted date; otherwise it shows the failure message.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.errorToast
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.lf_stop_failed
import lorriza.composeapp.generated.resources.lf_stopped
import utils.DateFormat
import utils.getStringFromDate

fun StudentProfileViewModel.stopFeeAfterLeaving(
    feeStudentRelationId: Int,
    lastDay: LocalDate,
    feeName: String
) {
    // stopFees takes a list of pairs, and here it carries a single relation id and its last day.
    viewModelScope.launch {
        // Wait for the first result that is no longer loading
        val r = networkRepository.stopFees(listOf(feeStudentRelationId to lastDay))
            .first { it.status != Status.LOADING }
        // Any final status other than SUCCESS counts as failure, and a null message is shown as
        // empty text.
        if (r.status == Status.SUCCESS) Toast.show(
            ToastData(
                getString(
                    Res.string.lf_stopped,
                    feeName,
                    getStringFromDate(lastDay, DateFormat.DD_MMM_YYYY)
                ), ToastType.Success
            )
        )
        else errorToast(getString(Res.string.lf_stop_failed, r.message ?: ""))
    }
}
