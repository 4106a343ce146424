/*
 * Shows a toast that reports whether a batch of result cards was saved. It reads the status from
 * the DataState it is given.
 */
package ui.exam.seriesBatchDetail

import data.network.DataState
import data.network.Status
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rc_failed
import lorriza.composeapp.generated.resources.rc_saved_one
import ui.exam.resultCard.ResultCardBatch

internal class ShowResultToastAction(
    private val r: DataState<String>,
    private val batch: ResultCardBatch
) {
    suspend fun invoke() {
        // Only SUCCESS counts as success. Any other status value falls through to the generic
        // failure toast.
        if (r.status == Status.SUCCESS) {
            // The success text gets the batch's student count, so a batch of 30 students puts 30
            // into the message.
            Toast.show(
                ToastData(
                    message = getString(Res.string.rc_saved_one, batch.students.size),
                    type = ToastType.Success
                )
            )
        } else {
            Toast.show(
                ToastData(
                    message = getString(Res.string.rc_failed),
                    type = ToastType.Error
                )
            )
        }
    }
}
