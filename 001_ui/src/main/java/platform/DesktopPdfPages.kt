/*
 * Renders pages of an open PDFBox document to Compose bitmaps on the IO dispatcher, scaled to a
 * requested pixel width. One Mutex serializes rendering and closing, so the shared renderer and
 * document serve one coroutine at a time; after close, every render returns null.
 */
package platform

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.ImageType
import org.apache.pdfbox.rendering.PDFRenderer

internal class DesktopPdfPages(
    private val document: PDDocument,
    private val aspects: FloatArray,
) : PdfPages {
    private val lock = Mutex()
    private val renderer = PDFRenderer(document)
    private var closed = false

    override val pageCount = aspects.size

    /**
     * Indices outside the array get a fixed fallback aspect instead of throwing.
     */
    override fun aspect(index: Int) =
        if (index in aspects.indices) aspects[index] else 1.414f

    override suspend fun render(index: Int, widthPx: Int): ImageBitmap? = withContext(Dispatchers.IO) {
        lock.withLock {
            // Returns null without touching the document when closed, out of range, or given a
            // non-positive width.
            if (closed || index !in aspects.indices || widthPx <= 0) return@withContext null
            try {
                val page = document.getPage(index)
                // On pages rotated by 90° or 270° the displayed width is the crop box's
                // height, so the DPI is derived from that axis.
                val widthPt = if (page.rotation % 180 != 0) page.cropBox.height else page.cropBox.width
                // PDF points are 1/72 inch: a 612 pt wide page at 1224 px gives 144 DPI. A
                // non-positive width falls back to 96.
                val dpi = if (widthPt > 0f) (widthPx / widthPt) * 72f else 96f
                renderer.renderImageWithDPI(index, dpi, ImageType.RGB).toComposeImageBitmap()
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }
        }
    }

    // Taking the same Mutex as the render path means close() never overlaps a render.
    override fun close() {
        // Returns at once; the document closes later, after any in-flight render releases the
        // lock.
        GlobalScope.launch(Dispatchers.IO) {
            lock.withLock {
                // Repeated close() calls do nothing.
                if (closed) return@withLock
                closed = true
                runCatching { document.close() }
            }
        }
    }
}
