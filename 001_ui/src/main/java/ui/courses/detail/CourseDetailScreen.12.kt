/*
 * Builds the scrollable body of the lesson editor, choosing which fields to show from the lesson
 * type string and from whether the lesson already has an id. Every edit and button press goes to
 * the interactor; the composable itself only reads the LessonForm, progress value and flags it is
 * passed. The open or closed state of the extra-settings section lives in the caller's
 * MutableState, so it survives recomposition and the caller can read or reset it. A non-null
 * pdfProgress adds an upload line and bar just above the save button.
 */
package ui.courses.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_add_lesson
import lorriza.composeapp.generated.resources.courses_delete_lesson
import lorriza.composeapp.generated.resources.courses_link_hint
import lorriza.composeapp.generated.resources.courses_link_url
import lorriza.composeapp.generated.resources.courses_lesson_text
import lorriza.composeapp.generated.resources.courses_lesson_title
import lorriza.composeapp.generated.resources.courses_pass_mark
import lorriza.composeapp.generated.resources.courses_pass_mark_hint
import lorriza.composeapp.generated.resources.courses_upload_after_save
import lorriza.composeapp.generated.resources.courses_uploading_pdf
import lorriza.composeapp.generated.resources.cq_more_lesson
import lorriza.composeapp.generated.resources.save
import ui.common.LorrizaInputField
import ui.courses.common.lessonTint
import ui.courses.common.lessonTypeIcon
import ui.kit.KitIconSquare
import ui.kit.KitLabelled
import ui.kit.KitMoreHeader
import ui.kit.KitPill
import ui.kit.KitPrimaryButton
import ui.kit.KitProgressBar
import ui.kit.KitTextButton
import ui.kit.KitTints
import ui.courses.common.CourseToggleRow
import lorriza.composeapp.generated.resources.courses_drip_days
import lorriza.composeapp.generated.resources.courses_free_preview
import lorriza.composeapp.generated.resources.courses_free_preview_hint
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

// Body of the lesson form dialog: the fields for the lesson type, the
// optional extra settings, the PDF upload progress and the save/delete actions.
@Composable
internal fun LessonFormDialogContent(
    form: LessonForm,
    interActor: CourseDetailInterActor,
    moreOpenDelegate: MutableState<Boolean>,
    pdfProgress: Float?,
    isWorking: Boolean,
    title: String,
    paid: Boolean,
) {
    // Padding is applied after verticalScroll, so the 20dp inset belongs to the scrolled content
    // and moves with it instead of framing the visible area.
    Column(
        modifier = Modifier.fillMaxWidth()
            .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The icon and its tint both come from form.type, while the heading text is supplied by
        // the caller rather than taken from the form.
        Row(verticalAlignment = Alignment.CenterVertically) {
            KitIconSquare(
                icon = lessonTypeIcon(form.type),
                tint = lessonTint(form.type),
            )
            Text(
                title,
                style = LorrizaAppTheme.textStyles.bold.large,
                color = LorrizaAppTheme.colors.textColorDark,
                modifier = Modifier.padding(start = 12.dp),
            )
        }
        // The pill shows only when the form carries a file label; a null label leaves no gap
        // because nothing is emitted.
        form.fileLabel?.let {
            KitPill(
                text = it,
                tint = KitTints.blue,
                icon = Icons.Outlined.AttachFile,
            )
        }
        // A new video lesson can only get its file once it has been saved
        if (form.lessonId == null && form.type == "video") {
            Text(
                stringResource(Res.string.courses_upload_after_save),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
            )
        }
        // The title field appears for every lesson type, and its edits go through lessonNameChange
        // with errors shown from titleError.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.courses_lesson_title),
            value = form.title,
            onValueChange = interActor.lessonNameChange(),
            error = form.titleError,
            maxLines = 2,
        )
        // Types are matched as exact strings, so a type other than "text", "link", "quiz" or
        // "video" gets only the title field and the shared controls below.
        if (form.type == "text") {
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(Res.string.courses_lesson_text),
                value = form.textContent,
                onValueChange = interActor.lessonContentChange(),
                error = form.textError,
                maxLines = 12,
            )
        }
        if (form.type == "link") {
            // URL edits are routed through lessonVideoUrlChange and shown from form.linkUrl, and
            // the Uri keyboard type is requested for this field.
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(Res.string.courses_link_url),
                value = form.linkUrl,
                onValueChange = interActor.lessonVideoUrlChange(),
                error = form.linkError,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
                maxLines = 2,
            )
            Text(
                stringResource(Res.string.courses_link_hint),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
            )
        }
        if (form.type == "quiz") {
            KitLabelled(stringResource(Res.string.courses_pass_mark)) {
                // The pass-mark row is a composable extension on the interactor and receives the
                // whole form, so its value handling happens there.
                interActor.LessonFormPassPctRow(form)
            }
            Text(
                stringResource(Res.string.courses_pass_mark_hint),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
            )
        }
        // This is the negation of the earlier video check: an unsaved video lesson gets neither
        // the header nor the extra settings, while every other lesson gets both. The delegate's
        // value is left untouched while the section is hidden.
        if (!(form.lessonId == null && form.type == "video")) {
            KitMoreHeader(
                title = stringResource(Res.string.cq_more_lesson),
                subtitle = null,
                open = moreOpenDelegate.value,
                onToggle = {
                    moreOpenDelegate.value = !moreOpenDelegate.value
                },
            )
            // Toggling the header flips the shared state, and the section animates in or out on
            // the next recomposition.
            AnimatedVisibility(moreOpenDelegate.value) {
                lessonMoreSection(paid, form, interActor)
            }
        }
        // Progress is read as a fraction; for example, 0.437 becomes 43.7, which toInt truncates
        // to 43, so the text reads "43%". When pdfProgress is null, both the text and the bar are
        // left out.
        pdfProgress?.let { progress ->
            Text(
                stringResource(Res.string.courses_uploading_pdf, "${(progress * 100).toInt()}%"),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.primary,
            )
            KitProgressBar(
                progress = progress,
                color = LorrizaAppTheme.colors.primary,
            )
        }
        // The label depends only on whether lessonId is null, so a new lesson shows the add text
        // and an existing one shows save. The button is disabled while isWorking is true, which
        // blocks repeated taps during a save.
        KitPrimaryButton(
            text = stringResource(
                if (form.lessonId == null) Res.string.courses_add_lesson else Res.string.save
            ),
            onClick = interActor::saveLesson,
            enabled = !isWorking,
        )
        // Delete appears only for a lesson that has an id, and it calls askDeleteEditingLesson
        // instead of removing anything here. Unlike save, it is not disabled by isWorking.
        if (form.lessonId != null) {
            KitTextButton(
                text = stringResource(Res.string.courses_delete_lesson),
                onClick = interActor::askDeleteEditingLesson,
            )
        }
    }
}

/** The lesson's release settings: days after enrolment before it opens, and a free preview on paid courses. */
@Composable
private fun lessonMoreSection(paid: Boolean, form: LessonForm, interActor: CourseDetailInterActor) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Input is cut down to its digits and then to three characters: "1a2b34" becomes "1234"
        // and then "123". The stored value therefore stays a string of at most three digits, and
        // it may be empty.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(Res.string.courses_drip_days),
            value = form.dripDays,
            onValueChange = { v -> interActor.updateLessonForm { it.copy(dripDays = v.filter(Char::isDigit).take(3)) } },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        // The free-preview toggle appears only on paid courses; on free ones, form.isPreview keeps
        // whatever value the form already holds.
        if (paid) CourseToggleRow(
            stringResource(Res.string.courses_free_preview),
            stringResource(Res.string.courses_free_preview_hint),
            form.isPreview,
        ) { interActor.updateLessonForm { old -> old.copy(isPreview = it) } }
    }
}
