/*
 * Holds the whiteboard's pages, tool choice, stroke settings and zoom and pan view, and changes
 * them only through the interactor object, whose methods each rewrite the shared UI state with an
 * updated copy. Every page edit goes through mutateCurrentPage, so strokes, background and the
 * per-page undo and redo stacks change only on the page at currentPageIndex. Each undo entry is a
 * full snapshot of the page's stroke list, so undo and redo swap whole lists rather than single
 * strokes. Page switches and imports reset zoom and pan, and gesture transforms are clamped
 * against the last canvas size passed to setCanvasSize.
 */
package ui.whiteboard

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.IntSize
import kotlin.math.sqrt
import kotlinx.coroutines.flow.update
import navigation.Navigator
import utils.BaseViewModel

/**
 * Owns the whiteboard's draw + view state and publishes one [WhiteboardInterActor].
 */
class WhiteboardViewModel(
    private val navigator: Navigator,
) : BaseViewModel<WhiteboardUiState>(WhiteboardUiState()) {

    override val consumePendingNavigationOnStart = false

    val interActor = object : WhiteboardInterActor {

        override fun selectTool(tool: DrawTool) {
            track("ui2_whiteboard_tool", tool.name)
            _uiState.update { it.copy(tool = tool) }
        }

        override fun selectColor(color: Color) {
            // Picking a swatch also switches back to the pen, so the user can draw immediately.
            _uiState.update { it.copy(currentColor = color, tool = DrawTool.Pen) }
        }

        override fun updateStrokeWidth(width: Float) {
            _uiState.update { it.copy(strokeWidth = width) }
        }

        // Color and width are read from the state when the stroke is committed, not when the
        // gesture began; an empty point list is dropped, so it adds neither a stroke nor an undo
        // entry.
        override fun commitStroke(points: List<Offset>) {
            if (points.isEmpty()) return
            val state = currentState
            val stroke = InkStroke(
                points = points,
                color = state.currentColor,
                width = state.strokeWidth,
            )
            // The strokes before this one are pushed as the undo snapshot and any redo history is
            // discarded: with strokes [A], committing B leaves strokes [A, B] with [A] on top of
            // the undo stack.
            mutateCurrentPage { page ->
                page.copy(
                    strokes = page.strokes + stroke,
                    undoStack = page.undoStack + listOf(page.strokes),
                    redoStack = emptyList(),
                )
            }
        }

        /** Snapshot once per eraser gesture; erased strokes accumulate on the live state in
         *  between and undo/redo hop the whole stroke list, not a single item. */
        override fun beginErase() {
            mutateCurrentPage { page ->
                page.copy(undoStack = page.undoStack + listOf(page.strokes), redoStack = emptyList())
            }
        }

        // Removes every stroke that has at least one point within ERASE_RADIUS of the touch, so a
        // stroke is erased whole and never split; the undo snapshot comes from beginErase, which
        // must run first in each gesture.
        override fun eraseAt(point: Offset) {
            mutateCurrentPage { page ->
                val remaining = page.strokes.filterNot { stroke ->
                    stroke.points.any { it.distanceTo(point) <= ERASE_RADIUS }
                }
                // When no stroke is hit, the page is returned as it stands.
                if (remaining.size == page.strokes.size) page else page.copy(strokes = remaining)
            }
        }

        override fun undo() {
            track("ui2_whiteboard_undo")
            // Continuing the example, undo restores [A] as the strokes and pushes [A, B] onto the
            // redo stack; an empty undo stack leaves the page unchanged.
            mutateCurrentPage { page ->
                if (page.undoStack.isEmpty()) return@mutateCurrentPage page
                page.copy(
                    strokes = page.undoStack.last(),
                    undoStack = page.undoStack.dropLast(1),
                    redoStack = page.redoStack + listOf(page.strokes),
                )
            }
        }

        override fun redo() {
            track("ui2_whiteboard_redo")
            // Mirrors undo: the current list goes back on the undo stack, so undo and redo can
            // alternate any number of times.
            mutateCurrentPage { page ->
                if (page.redoStack.isEmpty()) return@mutateCurrentPage page
                page.copy(
                    strokes = page.redoStack.last(),
                    undoStack = page.undoStack + listOf(page.strokes),
                    redoStack = page.redoStack.dropLast(1),
                )
            }
        }

        override fun clearPage() {
            track("ui2_whiteboard_clear")
            // Clearing a page that is already empty returns early, so it never pushes an empty
            // snapshot; otherwise the cleared strokes can be brought back with undo.
            mutateCurrentPage { page ->
                if (page.strokes.isEmpty()) return@mutateCurrentPage page
                page.copy(
                    strokes = emptyList(),
                    undoStack = page.undoStack + listOf(page.strokes),
                    redoStack = emptyList(),
                )
            }
        }

        override fun addPage() {
            track("ui2_whiteboard_add_page")
            // The new blank page is appended at the end and becomes current, and the view is reset
            // as with any page switch.
            _uiState.update { state ->
                val pages = state.pages + WhiteboardPage()
                state.copy(pages = pages, currentPageIndex = pages.lastIndex, zoom = 1f, pan = Offset.Zero)
            }
        }

        override fun nextPage() {
            _uiState.update { state ->
                val next = (state.currentPageIndex + 1).coerceAtMost(state.pages.lastIndex)
                // Reset zoom and pan so each page opens fully framed.
                state.copy(currentPageIndex = next, zoom = 1f, pan = Offset.Zero)
            }
        }

        override fun prevPage() {
            // Stops at the first page instead of wrapping around; as in nextPage, the view is
            // reset.
            _uiState.update { state ->
                state.copy(currentPageIndex = (state.currentPageIndex - 1).coerceAtLeast(0), zoom = 1f, pan = Offset.Zero)
            }
        }

        override fun setBackgroundImage(image: ImageBitmap) {
            mutateCurrentPage { it.copy(background = image) }
        }

        override fun importPdf(pageImages: List<ImageBitmap>) {
            if (pageImages.isEmpty()) return
            track("ui2_whiteboard_import_pdf", pageImages.size.toString())
            _uiState.update { state ->
                val imported = pageImages.map { WhiteboardPage(background = it) }
                // A pristine single page (no strokes, no background) is treated as empty space, so
                // the imported PDF replaces it in place; otherwise the pages are appended after the
                // existing work and the view jumps to the first imported page.
                val onlyBlank = state.pages.size == 1 &&
                    state.pages.first().strokes.isEmpty() &&
                    state.pages.first().background == null
                if (onlyBlank) {
                    state.copy(pages = imported, currentPageIndex = 0, zoom = 1f, pan = Offset.Zero)
                } else {
                    state.copy(
                        pages = state.pages + imported,
                        currentPageIndex = state.pages.size,
                        zoom = 1f,
                        pan = Offset.Zero,
                    )
                }
            }
        }

        override fun removeBackground() {
            track("ui2_whiteboard_remove_background")
            mutateCurrentPage { it.copy(background = null) }
        }

        override fun setImporting(importing: Boolean) {
            _uiState.update { it.copy(isImporting = importing) }
        }

        override fun setCanvasSize(size: IntSize) {
            // Skips the update when the size is unchanged; clampPan reads this size.
            if (currentState.canvasSize == size) return
            _uiState.update { it.copy(canvasSize = size) }
        }

        override fun applyTransform(zoomChange: Float, panChange: Offset, centroid: Offset) {
            _uiState.update { state ->
                val newZoom = (state.zoom * zoomChange).coerceIn(MIN_ZOOM, MAX_ZOOM)
                // Keep the content point under the gesture centroid anchored while zooming, then
                // translate by the finger travel; clamp so the slide can never pan off the canvas.
                val rawPan = if (newZoom <= MIN_ZOOM) {
                    // At the fully fit zoom there is nothing to pan, so the offset snaps back to
                    // zero.
                    Offset.Zero
                } else {
                    // Starting at zoom 1 and pan (0, 0), a zoomChange of 2 about centroid (100,
                    // 100) with no finger travel gives ratio 2 and rawPan (100, 100) − (100,
                    // 100)·2 = (−100, −100).
                    val ratio = newZoom / state.zoom
                    (centroid + panChange) - (centroid - state.pan) * ratio
                }
                state.copy(zoom = newZoom, pan = clampPan(rawPan, newZoom, state.canvasSize))
            }
        }

        override fun resetView() {
            _uiState.update { it.copy(zoom = 1f, pan = Offset.Zero) }
        }

        // The qualified reference exposes the view model's navigator; a bare navigator here would
        // refer to this property itself.
        override val navigator = this@WhiteboardViewModel.navigator
    }

    /**
     * Each axis of pan is kept between −(zoom − 1)·size and 0: at zoom 2 on a 400×400 canvas the
     * range is −400 to 0, so the −100 from the example above is kept. Until a nonzero size is
     * known, the pan passes through unclamped.
     */
    private fun clampPan(pan: Offset, zoom: Float, size: IntSize): Offset {
        if (size.width == 0 || size.height == 0) return pan
        val minX = -(zoom - MIN_ZOOM) * size.width
        val minY = -(zoom - MIN_ZOOM) * size.height
        return Offset(pan.x.coerceIn(minX, 0f), pan.y.coerceIn(minY, 0f))
    }

    /**
     * Copies the page list, replaces only the entry at currentPageIndex with the transform's
     * result and publishes it in the same update, so the index must point at an existing page.
     */
    private fun mutateCurrentPage(transform: (WhiteboardPage) -> WhiteboardPage) {
        _uiState.update { state ->
            val pages = state.pages.toMutableList()
            pages[state.currentPageIndex] = transform(pages[state.currentPageIndex])
            state.copy(pages = pages)
        }
    }

    /**
     * Plain Euclidean distance: (0, 0) to (3, 4) gives 5.
     */
    private fun Offset.distanceTo(other: Offset): Float {
        val dx = x - other.x
        val dy = y - other.y
        return sqrt(dx * dx + dy * dy)
    }

    companion object {
        // Distance within which an eraser pass removes a stroke.
        private const val ERASE_RADIUS = 0.025f
        // Zoom bounds; 1 is fully fit.
        private const val MIN_ZOOM = 1f
        private const val MAX_ZOOM = 6f
    }
}
