package ui.whiteboard

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize
import utils.BaseInterActor

/** The whiteboard's actions, as [WhiteboardViewModel] runs them. */
interface WhiteboardInterActor : BaseInterActor {
    fun selectTool(tool: DrawTool)
    fun selectColor(color: Color)
    fun updateStrokeWidth(width: Float)
    fun commitStroke(points: List<Offset>)
    fun beginErase()
    fun eraseAt(point: Offset)
    fun undo()
    fun redo()
    fun clearPage()
    fun addPage()
    fun nextPage()
    fun prevPage()
    fun setBackgroundImage(image: ImageBitmap)
    fun importPdf(pageImages: List<ImageBitmap>)
    fun removeBackground()
    fun setImporting(importing: Boolean)
    fun setCanvasSize(size: IntSize)
    fun applyTransform(zoomChange: Float, panChange: Offset, centroid: Offset)
    fun resetView()
}
