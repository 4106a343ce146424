/*
 * Reacts to each state of the certificate PNG generation flow. On success it clears the
 * certificate-sharing flag and passes the bytes to the platform share sheet. On failure it clears
 * the flag and shows an error toast. Loading states are ignored. It writes directly into the view
 * model's mutable UI state, and the caption and error text arrive already resolved.
 */
package ui.studentApp.home

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.shareImage

internal class StudentHomeCertificateCollector(
    private val viewModel: StudentHomeViewModel,
    private val month: LocalDate,
    private val shareCaption: String,
    private val certificateError: String
) : FlowCollector<DataState<ByteArray>> {
    override suspend fun emit(value: DataState<ByteArray>) {
        when (value.status) {
            Status.SUCCESS -> {
                value.data?.let { bytes ->
                    viewModel._uiState.update { it.copy(isSharingCertificate = false) }
                    shareImage(
                        bytes = bytes,
                        fileName = "Perfect_Attendance_${month.year}_${month.month.number}.png",
                        caption = shareCaption
                    )
                }
            }

            Status.FAILURE -> {
                viewModel._uiState.update { it.copy(isSharingCertificate = false) }
                // The message from the state is preferred, and the supplied fallback is shown only
                // when that message is null.
                Toast.show(
                    ToastData(
                        message = value.message ?: certificateError,
                        type = ToastType.Error
                    )
                )
            }

            Status.LOADING -> Unit
        }
    }
}
