/*
 * Builds result-card HTML for the chosen ids, turns it into a PDF, then opens the PDF or shows a
 * failure toast; a thrown error or a null result at either step ends in the toast.
 */
package ui.exam.resultCard

import data.network.Status

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rc_failed

import ui.common.PdfReader

private suspend fun CoroutineScope.printNotSent(model: ResultShareViewModel, st: ResultShareUiState, ids: Set<Int>) {
    val html = runCatching {
        model.maker.make(
            model.seriesId,
            model.batchId,
            onlyIds = ids
        )?.html
    }.getOrNull()
    val pdf = html?.let {
        // first(::isPdfReady) waits past LOADING emissions and takes the first finished state,
        // success or not.
        runCatching { model.documentRepository.generatePdfFile(it, false).first(::isPdfReady) }.getOrNull()
    }
    // Cleared before branching so the printing flag resets on both outcomes.
    model._uiState.update { it.copy(isPrinting = false) }
    // Only a successfully generated document is shown
    val res = pdf?.data?.takeIf { pdf.status == Status.SUCCESS }
    if (res == null) {
        Toast.show(ToastData(message = getString(Res.string.rc_failed), type = ToastType.Error))
        return
    }
    // Spaces become underscores, so title "Term 1" gives "Term_1_Result_Cards".
    PdfReader.showDocument(res, st.title.replace(" ", "_") + "_Result_Cards")
}
