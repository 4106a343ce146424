package ui.whiteboard

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap

/** One page: its strokes, the stroke lists to undo to and redo to, and an optional background picture. */
data class WhiteboardPage(
    val strokes: List<InkStroke> = emptyList(),
    val undoStack: List<List<InkStroke>> = emptyList(),
    val redoStack: List<List<InkStroke>> = emptyList(),
    val background: ImageBitmap? = null,
)

/** One pen stroke, its points in page coordinates. */
data class InkStroke(
    val points: List<Offset>,
    val color: Color,
    val width: Float,
)
