/*
 * Drives the payment details screen by keeping one UiState up to date from preferences, a batch
 * details flow and a payment confirmations flow, and by exposing an interactor for choosing a
 * batch, uploading a payment screenshot and downloading the bank QR code. The init block first
 * fills the state from preferences, then starts two collectors on ioDispatcher, but only when a
 * student profile exists. Upload and download each check a busy flag in the state, so a repeated
 * tap returns early until that flag is cleared. The selected batch is shared state: selectBatch
 * sets it, the batch collector fills it when empty, and uploadScreenshot reads it.
 */
package ui.payment.details

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.domain.toDomain
import data.localDb.dao.DatabaseDao
import data.network.Status
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsChannel
import io.ktor.utils.io.toByteArray
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.FileType
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.ioDispatcher
import platform.saveFileToDownloadFolder
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_payment_screenshot_uploaded
import lorriza.composeapp.generated.resources.ops_qr_download_failed
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.paramExtractor
import utils.studentProfile
import utils.toastFileSaveResult

class PaymentDetailsViewModel(
    bundle: SavedState?,
    private val databaseDao: DatabaseDao,
    private val studentRepository: StudentRepository,
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<PaymentDetailsUiState>(PaymentDetailsUiState()) {

    /**
     * Null when the current user has no student profile; then init starts no collectors and
     * uploadScreenshot does nothing.
     */
    private val studentId = sharePref.currentUser.studentProfile?.studentId
    /**
     * Read once from the navigation bundle and used only while no batch is selected, and only if
     * it matches a loaded batch.
     */
    private val preselectedBatchId = bundle.paramExtractor.getIntOrNull("batchId")

    val interActor = object : PaymentDetailsInterActor {
        override val navigator = this@PaymentDetailsViewModel.navigator

        override fun selectBatch(batchId: Int) {
            track("ui2_payment_details_select_batch", batchId.toString())
            _uiState.update { it.copy(selectedBatchId = batchId) }
        }

        override fun uploadScreenshot(imageBytes: ByteArray) {
            // Returns quietly, with no toast, when the student or the selected batch is missing.
            val studentId = studentId ?: return
            val batchId = currentState.selectedBatchId ?: return
            if (currentState.isUploading) return

            track("ui2_payment_details_upload_screenshot", batchId.toString())
            _uiState.update {
                it.copy(
                    isUploading = true,
                )
            }
            viewModelScope.launch(ioDispatcher) {
                networkRepository.uploadPaymentScreenshot(studentId, batchId, imageBytes).collect {
                    when (it.status) {
                        Status.SUCCESS -> track("ui2_payment_details_upload_screenshot_done")
                        Status.FAILURE -> track("ui2_payment_details_upload_screenshot_failed")
                        Status.LOADING -> Unit
                    }
                    // LOADING emissions leave isUploading true, so the guard above blocks repeat
                    // uploads until SUCCESS or FAILURE arrives.
                    if (it.status != Status.LOADING) _uiState.update {
                        it.copy(
                            isUploading = false,
                        )
                    }
                    val successMessage = getString(Res.string.ops_payment_screenshot_uploaded)
                    when (it.status) {
                        // On success the localized resource text is shown; on failure the message
                        // from the result, else a generic text.
                        Status.SUCCESS -> Toast.show(ToastData(
                            successMessage ?: it.message ?: it.data?.toString() ?: "Success", ToastType.Success
                        ))
                        Status.FAILURE -> Toast.show(ToastData(
                            it.message ?: "An error occurred", ToastType.Error
                        ))
                        Status.LOADING -> Unit
                    }
                }
            }
        }

        override fun downloadQrCode() {
            // Without bank info or a QR URL there is nothing to download, so this returns before
            // any state change.
            val qrUrl = currentState.bankInfo?.qrCode ?: return
            if (currentState.isDownloadingQr) return

            track("ui2_payment_details_download_qr")
            _uiState.update { it.copy(isDownloadingQr = true) }
            viewModelScope.launch(ioDispatcher) {
                runCatching {
                    downloadImageBytes(qrUrl)
                }.onSuccess { bytes ->
                    track("ui2_payment_details_download_qr_done")
                    // The file-save outcome is reported through toastFileSaveResult in the
                    // onFinish callback.
                    saveFileToDownloadFolder(
                        byteArray = bytes,
                        fileName = "Payment_QR_Code",
                        fileType = FileType.PNG,
                        onFinish = { it.toastFileSaveResult() }
                    )
                    // isDownloadingQr is cleared on both the success and failure paths, so a later
                    // download is possible.
                    _uiState.update { it.copy(isDownloadingQr = false) }
                }.onFailure {
                    track("ui2_payment_details_download_qr_failed")
                    _uiState.update { it.copy(isDownloadingQr = false) }
                    val errorMessage = getString(Res.string.ops_qr_download_failed)
                    Toast.show(ToastData(
                        errorMessage, ToastType.Error
                    ))
                }
            }
        }
    }

    init {
        // isLoading becomes false at once because bank info and institute name come straight from
        // preferences.
        _uiState.update {
            it.copy(
                isLoading = false,
                bankInfo = sharePref.bankInfo,
                instituteName = sharePref.currentUser.studentProfile?.instituteName,
            )
        }

        studentId?.let {
            viewModelScope.launch(ioDispatcher) {
                studentRepository.collectBatchDetailsByStudentId(it).collect { batchDetails ->
                    _uiState.update {
                        // Keep the current selection, else the preselected batch if it exists, else the first batch
                        val resolvedBatchId = it.selectedBatchId
                            ?: preselectedBatchId?.takeIf { id -> batchDetails.any { batch -> batch.batchId == id } }
                            ?: batchDetails.firstOrNull()?.batchId
                        // Example: with no selection, preselected 7 and batches [3, 7], 7 is
                        // chosen; preselected 9 gives 3; an empty list gives null.
                        it.copy(
                            batches = batchDetails,
                            selectedBatchId = resolvedBatchId,
                        )
                    }
                }
            }

            viewModelScope.launch(ioDispatcher) {
                // Each emission replaces the whole confirmation list with its domain models.
                databaseDao.collectPaymentConfirmationsForStudent(it).collect { entities ->
                    _uiState.update { it.copy(confirmations = entities.map { it.toDomain() }) }
                }
            }
        }
    }

    /**
     * Downloads image bytes from [url] using Ktor.
     */
    private suspend fun downloadImageBytes(url: String): ByteArray {
        // A new client per call, closed in finally, so no connection is kept between downloads;
        // expectSuccess makes a non-2xx reply throw, which reaches onFailure in downloadQrCode.
        val client = HttpClient {
            expectSuccess = true
            install(HttpTimeout) {
                // Each of the three timeouts is 60 seconds.
                requestTimeoutMillis = 60_000
                socketTimeoutMillis = 60_000
                connectTimeoutMillis = 60_000
            }
        }
        try {
            val response: HttpResponse = client.get(url)
            // The whole body is read into memory before it is returned.
            return response.bodyAsChannel().toByteArray()
        } finally {
            client.close()
        }
    }
}
