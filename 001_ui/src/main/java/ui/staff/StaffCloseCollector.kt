/*
 * Turns the outcome of a staff-close update into a toast. Success names the staff member and the
 * end date, failure shows a fixed save-failed message, and loading shows nothing.
 */
package ui.staff

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_staff_left
import lorriza.composeapp.generated.resources.uxf_save_failed_kept
import utils.DateFormat
import utils.DateHelper

internal class StaffCloseCollector(
    private val name: String,
    private val endDate: LocalDate,
) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(response: DataState<UpsertData>) {
        when (response.status) {
            Status.SUCCESS -> {
                // The end date is formatted as DD_MMM_YYYY and is passed with the name as the two
                // format arguments of the staff-left string.
                val msg = getString(Res.string.uxf2_staff_left, name, DateHelper.getStringFromDate(endDate, DateFormat.DD_MMM_YYYY))
                Toast.show(ToastData(msg, ToastType.Success))
            }
            // response.message is not used here; the resource text is shown instead.
            Status.FAILURE -> Toast.show(ToastData(getString(Res.string.uxf_save_failed_kept), ToastType.Error))
            Status.LOADING -> {}
        }
    }
}
