/*
 * Renders every page of an in-memory PDF to Compose bitmaps on the IO dispatcher, sizing each page
 * by its own media box width. Any exception is printed and the pages rendered so far are returned,
 * so the list may be shorter than the page count or empty.
 */
package platform

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.ImageType
import org.apache.pdfbox.rendering.PDFRenderer

suspend fun renderPdfToImages(bytes: ByteArray, targetWidth: Int): List<ImageBitmap> = withContext(Dispatchers.IO) {
    val bitmaps = ArrayList<ImageBitmap>()
    try {
        PDDocument.load(bytes).use { document ->
            val renderer = PDFRenderer(document)
            for (i in 0 until document.numberOfPages) {
                val pageWidthPt = document.getPage(i).mediaBox.width
                // Scale so the rendered page is about targetWidth pixels wide.
                val dpi = if (pageWidthPt > 0f) targetWidth / pageWidthPt * 72f else 150f
                val image = renderer.renderImageWithDPI(i, dpi, ImageType.RGB)
                bitmaps.add(image.toComposeImageBitmap())
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    bitmaps
}
