/*
 * Desktop PDF entry points built on PDFBox and java.awt.Desktop. Both openPdf and openPdfElsewhere
 * first resolve a PdfSource to a local file: attachments come from downloadedAttachmentFile, and
 * in-memory documents are written to a reader folder in the system temp directory. openPdf loads
 * that file and precomputes every page's aspect ratio before wrapping it. Sharing and byte preview
 * are not supported and return fixed values.
 */
package platform

import java.awt.Desktop
import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.pdfbox.io.MemoryUsageSetting
import org.apache.pdfbox.pdmodel.PDDocument

import utils.sanitizeFileName

val hasInAppPdfReader: Boolean = true

val canSharePdf: Boolean = false

/**
 * With fresh set, document bytes are rewritten even if the file exists; otherwise a file already
 * there under the same sanitized name is reused.
 */
private fun PdfSource.fileOf(fresh: Boolean = false): File? = when (this) {
    is PdfSource.Attachment -> downloadedAttachmentFile(fileId, fileName)
    is PdfSource.Document -> File(
        System.getProperty("java.io.tmpdir"),
        "lorriza-reader${File.separator}${sanitizeFileName(name)}.pdf"
    ).also { f ->
        if (fresh || !f.exists()) {
            f.parentFile?.mkdirs()
            f.writeBytes(bytes)
        }
    }
}

suspend fun openPdf(source: PdfSource): PdfPages? = withContext(Dispatchers.IO) {
    val file = source.fileOf(fresh = true) ?: return@withContext null
    var loaded: PDDocument? = null
    try {
        // Buffers parsed data in temp files instead of main memory.
        val document = PDDocument.load(file, MemoryUsageSetting.setupTempFileOnly())
        loaded = document
        val aspects = FloatArray(document.numberOfPages) { i ->
            val page = document.getPage(i)
            val box = page.cropBox
            // A rotation of 90 or 270 swaps the sides; for example a 612x792 box rotated 90 gives
            // 612 / 792 ≈ 0.77.
            val rotated = page.rotation % 180 != 0
            val w = if (rotated) box.height else box.width
            val h = if (rotated) box.width else box.height
            // Height-to-width ratio; falls back to roughly A4 portrait.
            if (w > 0f) h / w else 1.414f
        }
        DesktopPdfPages(document, aspects)
    } catch (e: Exception) {
        e.printStackTrace()
        try {
            // The document was never handed on, so a failure after loading must close it here.
            loaded?.close()
        } catch (ce: Exception) {
            ce.printStackTrace()
        }
        null
    }
}

fun openPdfElsewhere(source: PdfSource): Boolean = try {
    val file = source.fileOf()
    val desktop = Desktop.getDesktop()
    if (file != null && desktop.isSupported(Desktop.Action.OPEN)) {
        desktop.open(file)
        true
    } else {
        false
    }
} catch (e: Exception) {
    e.printStackTrace()
    false
}

fun sharePdf(source: PdfSource) = Unit

fun previewPdfBytes(bytes: ByteArray, name: String): Boolean = false
