/*
 * Builds a PDF of the chosen certificates from the job's HTML, clears the busy flag, then shows
 * the PDF or saves it to downloads, showing an error toast if no PDF results.
 */
package ui.certificate

import data.network.Status

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.FileType
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.saveFileToDownloadFolder

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cert_failed

import ui.common.PdfReader

import utils.toastFileSaveResult

internal suspend fun CertificateShareViewModel.printNotSent(st: CertificateShareUiState, ids: Set<Int>) {
    // Any exception from building the HTML or generating the PDF becomes null; the flow is read
    // until its first non-LOADING status.
    val pdf = runCatching { job?.html?.invoke(ids, CertificateShareViewModel.LONG_PX) }.getOrNull()?.let {
        runCatching { documentRepository.generatePdfFile(it, false).first { s -> s.status != Status.LOADING } }.getOrNull()
    }
    // Cleared before the result check, so busy resets on failure too.
    _uiState.update { it.copy(busy = false) }
    val bytes = pdf?.takeIf { it.status == Status.SUCCESS }?.data
        ?: run { Toast.show(ToastData(getString(Res.string.cert_failed), ToastType.Error)); return }
    // Runs of non-alphanumerics become one underscore, capped at 30 characters, e.g. "Grade 5 / A"
    // gives "Certificates_Grade_5_A".
    val name = "Certificates_${st.seriesName.replace(Regex("[^A-Za-z0-9]+"), "_").take(30)}"
    // Save to the download folder when the document can't be shown directly
    if (!PdfReader.showDocument(bytes, name)) {
        saveFileToDownloadFolder(bytes, name, FileType.PDF, true) { toastFileSaveResult(it) }
    }
}
