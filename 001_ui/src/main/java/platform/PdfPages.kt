/*
 * Page-level access to an open PDF: page count, aspect ratios, rendering, closing.
 */
package platform

import androidx.compose.ui.graphics.ImageBitmap

interface PdfPages {
    val pageCount: Int

    fun aspect(index: Int): Float

    suspend fun render(index: Int, widthPx: Int): ImageBitmap?

    fun close()
}
