package ui.whiteboard

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize

/**
 * The whole UI snapshot the screen renders: the ordered [pages] (each with its own undo/redo
 * and background), which page is [currentPageIndex] on screen, and the current tool/color/width.
 */
data class WhiteboardUiState(
    val pages: List<WhiteboardPage> = listOf(WhiteboardPage()),
    val currentPageIndex: Int = 0,
    val tool: DrawTool = DrawTool.Pen,
    val currentColor: Color = DefaultInkColor,
    val strokeWidth: Float = 4f,
    /** True while an imported file/image is being processed. */
    val isImporting: Boolean = false,
    /** Zoom/pan of the page viewport. */
    val zoom: Float = 1f,
    val pan: Offset = Offset.Zero,
    /** Pixel size of the on-screen drawing viewport. */
    val canvasSize: IntSize = IntSize.Zero,
) {
    /**
     * Throws unless currentPageIndex is in 0 until pages.size, so pages must never be empty; the
     * getters below read through it.
     */
    val currentPage: WhiteboardPage get() = pages[currentPageIndex]
    val canUndo: Boolean get() = currentPage.undoStack.isNotEmpty()
    val canRedo: Boolean get() = currentPage.redoStack.isNotEmpty()
    val hasBackground: Boolean get() = currentPage.background != null
    /**
     * Threshold sits above 1f so float drift such as 1.0005 still counts as unzoomed.
     */
    val isZoomed: Boolean get() = zoom > 1.001f
}
