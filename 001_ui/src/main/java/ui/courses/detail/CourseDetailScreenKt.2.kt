/*
 * Builds the ordered option list for one lesson's menu dialog: edit, questions, preview, move up,
 * move down, then delete, each added only when its own condition holds. Every option's click
 * handler is wrapped in remember keyed on the interactor and the lesson, so the lambda is reused
 * across recompositions until either of them changes. Each click forwards to a
 * CourseDetailInterActor method.
 */
package ui.courses.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import data.network.dto.CourseLessonDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_delete_lesson
import lorriza.composeapp.generated.resources.courses_edit_lesson
import lorriza.composeapp.generated.resources.courses_menu_delete_lesson_hint
import lorriza.composeapp.generated.resources.courses_menu_edit_lesson_hint
import lorriza.composeapp.generated.resources.courses_menu_move_down_hint
import lorriza.composeapp.generated.resources.courses_menu_move_up_hint
import lorriza.composeapp.generated.resources.courses_menu_preview_hint
import lorriza.composeapp.generated.resources.courses_menu_questions_hint
import lorriza.composeapp.generated.resources.courses_move_down
import lorriza.composeapp.generated.resources.courses_move_up
import lorriza.composeapp.generated.resources.courses_preview
import lorriza.composeapp.generated.resources.courses_questions
import ui.common.LorrizaMenuDialogOption

// Builds the menu options shown for a single lesson, depending on the user's rights and the
// lesson's position.
@Composable
internal fun lessonMenuOptions(
    lesson: CourseLessonDto,
    isFirst: Boolean,
    isLast: Boolean,
    canManage: Boolean,
    canDelete: Boolean,
    interActor: CourseDetailInterActor,
): List<LorrizaMenuDialogOption> {
    val isQuiz = lesson.type == "quiz"
    // Any type other than "video" counts as ready; a video counts only once videoStatus is
    // "ready", so a video whose status is "processing" gets false here and offers no preview.
    val isVideoReady = lesson.type != "video" || lesson.videoStatus == "ready"
    // A lesson can be offered a preview only when it is not a quiz and is ready; a quiz gets the
    // questions option instead, so the two options never appear together.
    val playable = !isQuiz && isVideoReady
    // Options appear in the order they are added. The list can be empty: with canManage and
    // canDelete both false, a video that is not ready yet matches no branch.
    return buildList {
        // Editing depends only on canManage, not on the lesson's type or position.
        if (canManage) add(
            LorrizaMenuDialogOption(
                imageVector = Icons.Outlined.Edit,
                title = stringResource(Res.string.courses_edit_lesson),
                description = stringResource(Res.string.courses_menu_edit_lesson_hint),
                onClick = remember(interActor, lesson) { { interActor.openEditLesson(lesson) } },
            ),
        )
        if (isQuiz) {
            add(
                LorrizaMenuDialogOption(
                    imageVector = Icons.Outlined.Quiz,
                    title = stringResource(Res.string.courses_questions),
                    description = stringResource(Res.string.courses_menu_questions_hint),
                    onClick = remember(interActor, lesson) { { interActor.openQuiz(lesson) } },
                ),
            )
        }
        if (playable) {
            add(
                LorrizaMenuDialogOption(
                    imageVector = Icons.Outlined.Visibility,
                    title = stringResource(Res.string.courses_preview),
                    description = stringResource(Res.string.courses_menu_preview_hint),
                    onClick = remember(interActor, lesson) { { interActor.previewLesson(lesson) } },
                ),
            )
        }
        // The first lesson cannot move up. The true argument to moveLesson marks the upward
        // direction, and only the lesson's id is passed, not the whole lesson.
        if (canManage && !isFirst) {
            add(
                LorrizaMenuDialogOption(
                    imageVector = Icons.Outlined.ArrowUpward,
                    title = stringResource(Res.string.courses_move_up),
                    description = stringResource(Res.string.courses_menu_move_up_hint),
                    onClick = remember(interActor, lesson) { { interActor.moveLesson(lesson.lessonId, true) } },
                ),
            )
        }
        // The last lesson cannot move down, and false marks the downward direction. A lesson that
        // is both first and last, being the only one, gets neither move option.
        if (canManage && !isLast) {
            add(
                LorrizaMenuDialogOption(
                    imageVector = Icons.Outlined.ArrowDownward,
                    title = stringResource(Res.string.courses_move_down),
                    description = stringResource(Res.string.courses_menu_move_down_hint),
                    onClick = remember(interActor, lesson) { { interActor.moveLesson(lesson.lessonId, false) } },
                ),
            )
        }
        // Delete is checked separately from canManage, so it can appear even when edit and move
        // are hidden. The click only calls askDeleteLesson with the lesson.
        if (canDelete) {
            add(
                LorrizaMenuDialogOption(
                    imageVector = Icons.Outlined.Delete,
                    title = stringResource(Res.string.courses_delete_lesson),
                    description = stringResource(Res.string.courses_menu_delete_lesson_hint),
                    onClick = remember(interActor, lesson) { { interActor.askDeleteLesson(lesson) } },
                ),
            )
        }
    }
}
