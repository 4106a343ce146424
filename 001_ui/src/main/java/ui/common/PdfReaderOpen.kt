package ui.common

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.awaitCancellation
import platform.PdfPages
import platform.PdfSource
import platform.openPdf

// Opens the document and keeps it open until this coroutine is cancelled.
internal suspend fun kotlinx.coroutines.CoroutineScope.openPdfPages(
    source: PdfSource,
    failed: MutableState<Boolean>,
    pages: MutableState<PdfPages?>,
) {
    // A null result flags failure and leaves pages unset.
    val opened = openPdf(source) ?: run {
        failed.value = true
        return
    }
    pages.value = opened
    try {
        awaitCancellation()
    } finally {
        // Runs on cancellation, so the document closes when the calling scope ends.
        opened.close()
    }
}
