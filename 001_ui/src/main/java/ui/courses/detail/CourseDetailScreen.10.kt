/*
 * Compose pieces for the course detail editor: the section title field, the lesson form edit
 * callbacks, the pass-percentage chips and helpers for measuring and drawing reorderable lesson
 * rows. Each lesson edit is built as a LessonForm-to-LessonForm function and handed to
 * updateLessonForm. Each function limits the field's length and clears that field's error.
 * Callbacks are wrapped in remember, keyed on the interactor, so recomposition reuses them.
 */
package ui.courses.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_section_name
import ui.common.LorrizaInputField
import ui.kit.KitChip
import utils.p_y_Sm

/**
 * Zero heights are ignored, so a row that has not been laid out yet does not overwrite the last
 * measured positive height.
 */
private fun onLessonsSizeChanged(
    rowHeight: MutableState<Float>,
): (size: IntSize) -> Unit = { size ->
    if (size.height > 0) rowHeight.value = size.height.toFloat()
}

// A dragged row follows the drag offset and is lifted; other rows use the slide animation.
private fun lessonsGraphicsLayer(
    dragging: Boolean,
    dragOffset: MutableState<Float>,
    slide: State<Float>,
): GraphicsLayerScope.() -> Unit = {
    translationY = if (dragging) dragOffset.value else slide.value
    shadowElevation = if (dragging) 12f else 0f
}

private fun CourseDetailInterActor.SectionNameChange(): (String) -> Unit = { v ->
    updateSectionTitle(v)
}

@Composable
internal fun CourseDetailInterActor.SectionNameField(
    form: SectionForm,
) {
    // remember(this) keeps one change lambda for as long as the same interactor is the receiver.
    LorrizaInputField(
        modifier = Modifier.fillMaxWidth().p_y_Sm(),
        label = stringResource(Res.string.courses_section_name),
        value = form.title,
        error = form.error,
        maxLines = 1,
        onValueChange = remember(this) { SectionNameChange() },
    )
}

/**
 * A 200-character paste keeps only the first 150 characters, and titleError is reset so an old
 * message goes away on the next edit.
 */
private fun CourseDetailInterActor.onLessonFormField150(
    v: String,
): (LessonForm) -> LessonForm = { it.copy(title = v.take(150), titleError = "") }
private fun CourseDetailInterActor.onLessonFormField100000(
    v: String,
): (LessonForm) -> LessonForm = { it.copy(textContent = v.take(100_000), textError = "") }
/**
 * Trimming happens before truncation, so surrounding spaces do not count toward the 500 limit.
 */
private fun CourseDetailInterActor.onLessonFormField500(
    v: String,
): (LessonForm) -> LessonForm = { it.copy(linkUrl = v.trim().take(500), linkError = "") }
/**
 * passPct is stored as text, so choosing 60 stores "60".
 */
private fun CourseDetailInterActor.lessonFormPassPct(
    p: Int,
): (LessonForm) -> LessonForm = { it.copy(passPct = p.toString()) }

internal fun CourseDetailInterActor.lessonNameChange(): (String) -> Unit = { v ->
    updateLessonForm(onLessonFormField150(v))
}
internal fun CourseDetailInterActor.lessonContentChange(): (String) -> Unit = { v ->
    updateLessonForm(onLessonFormField100000(v))
}
internal fun CourseDetailInterActor.lessonVideoUrlChange(): (String) -> Unit = { v ->
    updateLessonForm(onLessonFormField500(v))
}

@Composable
private fun CourseDetailInterActor.LessonFormPassPctChips(
    form: LessonForm,
) {
    // A chip is selected only when passPct equals its number as text, so any other stored value
    // leaves all five chips unselected.
    listOf(40, 50, 60, 70, 80).forEach { p ->
        KitChip(
            text = "$p%",
            selected = form.passPct == p.toString(),
            onClick = remember(this, p) {
                {updateLessonForm(lessonFormPassPct(p))}
            },
        )
    }
}

@Composable
internal fun CourseDetailInterActor.LessonFormPassPctRow(
    form: LessonForm,
) {
    // Chips wrap onto new lines, with 8dp gaps in both directions.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        LessonFormPassPctChips(form)
    }
}
