package ui.common

import kotlinx.coroutines.flow.MutableStateFlow

import platform.PdfSource
import platform.hasInAppPdfReader
import platform.previewPdfBytes

/**
 * App-wide handle for opening a PDF in the in-app reader.
 */
object PdfReader {
    /** Suspend action that sends the file being read. */
    class Send(val run: suspend () -> Unit)

    class Request(
        val source: PdfSource,
        /** Null when the reader has no send action for this file. */
        val send: Send?,
        val allowCopies: Boolean = true,
    )

    /**
     * Holds a single request; each successful call overwrites it, so an earlier unconsumed request
     * is replaced.
     */
    internal val request = MutableStateFlow<Request?>(null)

    /** Opens the attachment [fileId] in the reader. Returns false when there is no
     * in-app reader or [fileName] is not a PDF, so callers can fall through to the OS. */
    fun show(fileId: String, fileName: String): Boolean {
        /**
         * Checked before the request is set, so a false return leaves it untouched; "Scan.PDF"
         * counts as a PDF.
         */
        if (!hasInAppPdfReader || !fileName.endsWith(".pdf", ignoreCase = true)) return false
        request.value = Request(PdfSource.Attachment(fileId, fileName), send = null)
        return true
    }

    /**
     * Opens bytes already on this machine.
     *
     * [send], when present, is passed on to the reader. Returns false when the host
     * has no reader at all, so callers can fall through to the OS.
     */
    fun showDocument(bytes: ByteArray, name: String, send: Send? = null): Boolean {
        // Unlike show, there is no file-name check here.
        if (!hasInAppPdfReader) return false
        request.value = Request(PdfSource.Document(bytes, name), send)
        return true
    }

    /** Opens bytes read-only, without copies; without an in-app reader the platform preview is used. */
    fun showToRead(bytes: ByteArray, name: String): Boolean {
        // Without an in-app reader the preview's own result is returned.
        if (!hasInAppPdfReader) return previewPdfBytes(bytes, name)
        request.value = Request(PdfSource.Document(bytes, name), null, false)
        return true
    }
}
