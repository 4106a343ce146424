/*
 * Builds the two-step dialog for adding or editing a lesson: the first step asks for the title,
 * and the second sets how many days pass before the lesson opens and, for paid courses, whether it
 * is a free preview. TwoStepFormDialog hosts the steps and hands the content block a step index,
 * where 0 draws the title field and any other value draws the release settings. Every edit goes
 * through interActor.updateLessonForm with a copied form, so the fields show only what the
 * passed-in form holds.
 */
package ui.courses.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.common_save
import lorriza.composeapp.generated.resources.common_title
import lorriza.composeapp.generated.resources.courses_add_lesson
import lorriza.composeapp.generated.resources.courses_add_lesson_release
import lorriza.composeapp.generated.resources.courses_add_lesson_what
import lorriza.composeapp.generated.resources.courses_drip_days
import lorriza.composeapp.generated.resources.courses_drip_hint
import lorriza.composeapp.generated.resources.courses_edit_lesson
import lorriza.composeapp.generated.resources.courses_free_preview
import lorriza.composeapp.generated.resources.courses_free_preview_hint
import lorriza.composeapp.generated.resources.courses_lesson_release_hint
import lorriza.composeapp.generated.resources.courses_lesson_what_hint
import lorriza.composeapp.generated.resources.cq_after_days
import lorriza.composeapp.generated.resources.cq_opens_now
import lorriza.composeapp.generated.resources.lessons_add_title
import ui.courses.common.CourseToggleRow
import ui.kit.KitChip
import ui.kit.KitLabelled
import ui.kit.KitTextField
import ui.theme.LorrizaAppTheme

/**
 * Holds no state of its own: every value shown comes from form, paid and busy, and each change is
 * sent to interActor, which must produce a new form for the dialog to show it.
 */
@Composable
private fun LessonFormDialog(
    form: LessonForm,
    paid: Boolean,
    busy: Busy?,
    interActor: CourseDetailInterActor
) {
    // A non-null editId marks an existing lesson: it selects the edit title and supplies the
    // delete action, while a new lesson gets a null onDelete. The form counts as valid once the
    // title has any non-whitespace character, so a title of three spaces is not valid.
    TwoStepFormDialog(
        id = "lesson",
        title = if (form.editId != null) stringResource(Res.string.courses_edit_lesson)
        else stringResource(Res.string.courses_add_lesson),
        stepTitles = listOf(
            stringResource(Res.string.courses_add_lesson_what),
            stringResource(Res.string.courses_add_lesson_release)
        ),
        stepSubtitles = listOf(
            stringResource(Res.string.courses_lesson_what_hint),
            stringResource(Res.string.courses_lesson_release_hint)
        ),
        valid = form.title.isNotBlank(),
        busy = busy,
        saveLabel = stringResource(Res.string.common_save),
        onDismiss = interActor.updateLessonFormDialog(LessonFormDialog.TO_HIDDEN),
        onSave = interActor.save,
        onDelete = if (form.editId != null) interActor.updateLessonFormDialog(LessonFormDialog.TO_DELETE_DIALOG) else null,
    ) { step ->
        if (step == 0) {
            KitLabelled(stringResource(Res.string.common_title), null) {
                // Each keystroke copies the form with the new title, and ImeAction.Next sets the
                // keyboard action to next rather than done.
                KitTextField(
                    value = form.title,
                    onValueChange = { value: String -> interActor.updateLessonForm { it.copy(title = value) } },
                    placeholder = stringResource(Res.string.lessons_add_title),
                    imeAction = ImeAction.Next
                )
            }
        } else {
            // The drip-day chips, the hint and the toggle below appear or disappear together,
            // driven by the current step.
            AnimatedVisibility(step != 0, enter = expandVertically(), exit = shrinkVertically()) {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    KitLabelled(stringResource(Res.string.courses_drip_days)) {
                        // "Opens now" (0) plus common day presets.
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // This chip is selected both for an empty dripDays and for "0", so a
                            // form with no value still shows as opening now, and tapping the chip
                            // stores "0" explicitly.
                            KitChip(
                                stringResource(Res.string.cq_opens_now),
                                form.dripDays.isBlank() || form.dripDays == "0",
                                onClick = { interActor.updateLessonForm { it.copy(dripDays = "0") } }
                            )
                            // Selection compares strings, so a dripDays of "7" selects the 7-day
                            // chip, while "07" or "5" selects no chip at all. Tapping a chip
                            // stores the number as text, so 14 becomes "14".
                            listOf(1, 3, 7, 14).forEach { days ->
                                KitChip(
                                    stringResource(Res.string.cq_after_days, days),
                                    form.dripDays == days.toString(),
                                    onClick = { interActor.updateLessonForm { it.copy(dripDays = days.toString()) } }
                                )
                            }
                        }
                    }
                    // The hint sits under the chips in the light text colour and the extra-small
                    // normal style.
                    Text(
                        stringResource(Res.string.courses_drip_hint), color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall
                    )
                    // The free-preview toggle is shown for paid courses only.
                    if (paid)
                        // The toggle shows form.isPreview, and its callback copies the form with
                        // the new boolean value.
                        CourseToggleRow(
                            stringResource(Res.string.courses_free_preview),
                            stringResource(Res.string.courses_free_preview_hint),
                            form.isPreview
                        ) { interActor.updateLessonForm { old -> old.copy(isPreview = it) } }
                }
            }
        }
    }
}
