/*
 * Draws every overlay of the course detail screen from one CourseDetailUiState snapshot: the
 * add-lesson type sheet, the lesson form, the section name form and three delete confirmations.
 * Each overlay is shown only while its own state field is set (non-null, or true for the course
 * confirmation), and nothing here changes that state. Every confirm, pick and dismiss goes to the
 * CourseDetailInterActor. The dismissals of the delete dialogs pass null or false back through the
 * same ask methods.
 */
package ui.courses.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_add_lesson
import lorriza.composeapp.generated.resources.courses_delete_course
import lorriza.composeapp.generated.resources.courses_delete_course_warning
import lorriza.composeapp.generated.resources.courses_delete_lesson
import lorriza.composeapp.generated.resources.courses_delete_lesson_warning
import lorriza.composeapp.generated.resources.courses_delete_section
import lorriza.composeapp.generated.resources.courses_delete_section_warning
import lorriza.composeapp.generated.resources.courses_section_new
import lorriza.composeapp.generated.resources.courses_section_rename
import lorriza.composeapp.generated.resources.courses_type_link
import lorriza.composeapp.generated.resources.courses_type_link_hint
import lorriza.composeapp.generated.resources.courses_type_pdf
import lorriza.composeapp.generated.resources.courses_type_pdf_hint
import lorriza.composeapp.generated.resources.courses_type_quiz
import lorriza.composeapp.generated.resources.courses_type_quiz_hint
import lorriza.composeapp.generated.resources.courses_type_text
import lorriza.composeapp.generated.resources.courses_type_text_hint
import lorriza.composeapp.generated.resources.courses_type_video
import lorriza.composeapp.generated.resources.courses_type_video_hint
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.ic_delete
import lorriza.composeapp.generated.resources.save
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.courses.common.lessonTint
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet

/**
 * The six blocks are checked one after another with no else chain, so more than one overlay is
 * composed at once if more than one field is set. Values derived here: the lesson form's paid flag
 * is true only when the loaded course's accessType equals "paid", so a missing detail or course
 * gives false. The section delete message gets the section title and its lesson count, for example
 * "Intro" and 3 for a section holding three lessons.
 */
@Composable
internal fun Dialogs(uiState: CourseDetailUiState, interActor: CourseDetailInterActor) {
    // ── Add-lesson type picker ──────────────────────────────────────
    if (uiState.addToSectionId != null) {
        // Each entry holds a lesson type key, its icon and a label/hint resource pair. The key
        // string is passed both to lessonTint for the item colour and to chooseLessonType on
        // click, so changing a key changes both. The list order is the order of the items in the
        // sheet.
        val types = listOf(
            Triple("video", Icons.Outlined.Videocam, Res.string.courses_type_video to Res.string.courses_type_video_hint),
            Triple("pdf", Icons.Outlined.PictureAsPdf, Res.string.courses_type_pdf to Res.string.courses_type_pdf_hint),
            Triple("text", Icons.AutoMirrored.Outlined.Article, Res.string.courses_type_text to Res.string.courses_type_text_hint),
            Triple("quiz", Icons.Outlined.Quiz, Res.string.courses_type_quiz to Res.string.courses_type_quiz_hint),
            Triple("link", Icons.Outlined.Link, Res.string.courses_type_link to Res.string.courses_type_link_hint),
        )
        // A single group titled with the add-lesson string, one item per entry above. The sheet is
        // shown whenever addToSectionId is non-null, but that id is not passed from here:
        // chooseLessonType receives only the type key, for example "quiz" for the fourth item.
        // Dismissing the sheet calls dismissAddLesson.
        KitMenuSheet(
            groups = listOf(
                KitMenuGroup(
                    title = stringResource(Res.string.courses_add_lesson),
                    items = types.map { (type, icon, label) ->
                        KitMenuItem(
                            icon = icon,
                            tint = lessonTint(type),
                            title = stringResource(label.first),
                            hint = stringResource(label.second),
                            onClick = {
                                interActor.chooseLessonType(type)
                            },
                        )
                    }
                )
            ),
            onDismiss = interActor::dismissAddLesson,
        )
    }

    // ── Lesson form dialog ──────────────────────────────────────────
    uiState.lessonForm?.let { form ->
        LessonFormDialog(
            form = form,
            isWorking = uiState.isWorking,
            pdfProgress = uiState.pdfProgress,
            paid = uiState.detail?.course?.accessType == "paid",
            interActor = interActor,
        )
    }

    // ── Section form dialog ─────────────────────────────────────────
    uiState.sectionForm?.let { form ->
        DialogView(
            title = stringResource(
                if (form.sectionId == null) Res.string.courses_section_new else Res.string.courses_section_rename
            ),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.save),
                    onClick = interActor::saveSection
                )
            ),
            onDismiss = interActor::dismissSectionForm,
        ) {
            // The field is composed through interActor and receives the whole form. The dialog
            // title reads "new" when the form's sectionId is null and "rename" otherwise. The save
            // button calls saveSection with no arguments.
            interActor.SectionNameField(form)
        }
    }

    // ── Delete lesson confirmation ──────────────────────────────────
    uiState.deleteLesson?.let { lesson ->
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.courses_delete_lesson),
            message = stringResource(Res.string.courses_delete_lesson_warning, lesson.title),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = interActor::deleteLesson
                )
            ),
            onDismiss = { interActor.askDeleteLesson(null) }
        )
    }

    // ── Delete section confirmation ─────────────────────────────────
    uiState.deleteSection?.let { section ->
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.courses_delete_section),
            message = stringResource(
                Res.string.courses_delete_section_warning,
                section.title,
                section.lessons.size,
            ),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = interActor::deleteSection
                )
            ),
            onDismiss = { interActor.askDeleteSection(null) }
        )
    }

    // ── Delete course confirmation ──────────────────────────────────
    if (uiState.confirmDeleteCourse) {
        // Shown only while confirmDeleteCourse is true. If detail or its course is null, an empty
        // string goes into the warning text instead of a title, so the dialog still appears.
        // Confirming calls deleteCourse, and dismissing calls askDeleteCourse(false).
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.courses_delete_course),
            message = stringResource(
                Res.string.courses_delete_course_warning,
                uiState.detail?.course?.title ?: "",
            ),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = interActor::deleteCourse
                )
            ),
            onDismiss = { interActor.askDeleteCourse(false) }
        )
    }
}
