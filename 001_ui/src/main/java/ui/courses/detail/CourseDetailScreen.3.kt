/*
 * Draws a section's lessons as a bordered column whose rows can be dragged to a new position. The
 * dragged lesson id, the vertical drag offset and the row height are remembered per section.
 * Gesture callbacks and layout write them, and each recomposition reads them back to find the slot
 * under the drag and how far the other rows should slide. On drag end the same slot is computed
 * and passed to moveLessonTo.
 */
package ui.courses.detail

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.zIndex
import data.network.dto.CourseLessonDto
import data.network.dto.CourseSectionDto
import ui.kit.KitRowDivider
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder
import kotlin.math.roundToInt

/**
 * Reordering is offered only when canManage is true and the section has at least two lessons; the
 * other flags and interActor are passed through to every row.
 */
@Composable
internal fun SectionLessons(
    section: CourseSectionDto,
    canManage: Boolean,
    canDelete: Boolean,
    paid: Boolean,
    interActor: CourseDetailInterActor
) {
    val lessons = section.lessons
    val sectionId = section.sectionId

    // Drag-to-reorder state for this section: which lesson is dragged, how far, and each row's height.
    var dragId by remember(sectionId) { mutableStateOf<Int?>(null) }
    var dragOffset by remember(sectionId) { mutableStateOf(0f) }
    // Starts at 1f so the divisions below never divide by zero before a row is measured; after
    // that it holds whichever row last reported its height, so all rows are treated as equally
    // tall.
    var rowHeight by remember(sectionId) { mutableStateOf(1f) }
    val fromIndex = if (dragId != null) lessons.indexOfFirst { it.lessonId == dragId } else -1
    // Slot the dragged row is over: fromIndex 1, dragOffset 130 and rowHeight 60 give 1 +
    // round(2.17) = 3, then clamped to the list's bounds.
    val overIndex = if (fromIndex >= 0) (fromIndex + (dragOffset / rowHeight).roundToInt()).coerceIn(0, lessons.lastIndex) else -1

    Column(modifier = Modifier.fillMaxWidth().lorrizaBorder()) {
        lessons.forEachIndexed { index, lesson ->
            val isDragging = dragId == lesson.lessonId
            val lessonId = lesson.lessonId
            // So each row can slide out of the drag path.
            val displacement = if (fromIndex < 0 || isDragging) 0f else when {
                (fromIndex + 1) <= index && index <= overIndex -> -rowHeight
                // Dragging up: rows from the hover slot to just before the source move down one
                // row to open a gap.
                overIndex <= index && index < fromIndex -> rowHeight
                else -> 0f
            }
            val animatedDisplacement by animateFloatAsState(displacement)
            // graphicsLayer shifts only where a row is drawn, not its layout slot; zIndex keeps
            // the dragged row drawn above its neighbours.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(if (isDragging) 1f else 0f)
                    .onSizeChanged { rowHeight = it.height.toFloat() }
                    .graphicsLayer { translationY = if (isDragging) dragOffset else animatedDisplacement }
                    .background(LorrizaAppTheme.colors.cardBackgroundColor)
            ) {
                if (index > 0) KitRowDivider()
                // Keyed on lessonId and list size so the gesture detector restarts when either
                // changes.
                val handleModifier = if (canManage && lessons.size >= 2) Modifier.pointerInput(lessonId, lessons.size) {
                    detectDragGestures(
                        onDragStart = { dragId = lessonId; dragOffset = 0f },
                        onDragEnd = {
                            val start = lessons.indexOfFirst { it.lessonId == dragId }
                            val target = if (start >= 0) (start + (dragOffset / rowHeight).roundToInt()).coerceIn(0, lessons.lastIndex) else -1
                            dragId?.let { id -> if (target >= 0 && target != start) interActor.moveLessonTo(id, target) }
                            dragId = null; dragOffset = 0f
                        },
                        onDragCancel = { dragId = null; dragOffset = 0f },
                        onDrag = { change, amount -> change.consume(); dragOffset += amount.y }
                    )
                } else null
                // Passes whether the row is first and last, plus the drag handle modifier, which
                // is null when reordering is off.
                LessonRow(lesson, index == 0, index == lessons.lastIndex, canManage, canDelete, paid, interActor, handleModifier)
            }
        }
    }
}
