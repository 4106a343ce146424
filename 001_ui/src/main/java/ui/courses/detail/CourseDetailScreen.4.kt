/*
 * Renders one lesson entry of a course detail list as a horizontal Compose row: an optional drag
 * handle, a type icon, the title with a type-specific meta line, optional badges and a progress
 * bar, then manager actions and an overflow menu. Every user action goes through
 * CourseDetailInterActor. Tapping the row opens a quiz or previews the lesson, the edit pill opens
 * the quiz, the retry link resubmits a failed video, and the menu entries come from
 * lessonMenuOptions. All display state is derived from the lesson on each recomposition, and only
 * the click lambdas are remembered.
 */
package ui.courses.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragIndicator
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.network.dto.CourseLessonDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_confirm_delete
import lorriza.composeapp.generated.resources.courses_drip_badge
import lorriza.composeapp.generated.resources.courses_edit_lesson
import lorriza.composeapp.generated.resources.courses_free_preview
import lorriza.composeapp.generated.resources.courses_lesson_menu
import lorriza.composeapp.generated.resources.courses_link_meta
import lorriza.composeapp.generated.resources.courses_move_down
import lorriza.composeapp.generated.resources.courses_move_up
import lorriza.composeapp.generated.resources.courses_pdf_size
import lorriza.composeapp.generated.resources.courses_quiz_meta
import lorriza.composeapp.generated.resources.courses_quiz_no_questions
import lorriza.composeapp.generated.resources.courses_retry
import lorriza.composeapp.generated.resources.courses_text
import lorriza.composeapp.generated.resources.courses_video_failed
import lorriza.composeapp.generated.resources.courses_video_processing
import lorriza.composeapp.generated.resources.courses_video_waiting
import lorriza.composeapp.generated.resources.cq_drag_hint
import lorriza.composeapp.generated.resources.cq_edit_questions
import ui.courses.common.CourseItemMenu
import ui.courses.common.CourseProgressBar
import ui.courses.common.formatLength
import ui.courses.common.lessonTint
import ui.courses.common.lessonTypeIcon
import ui.courses.common.linkHost
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import utils.formatFileSize
import utils.p_Sm

/**
 * A null dragHandle means no handle and a 12 dp start inset. A non-null modifier becomes the base
 * of the handle box, so whatever gesture handling the caller put in it is attached there.
 */
@Composable
internal fun LessonRow(
    lesson: CourseLessonDto,
    isFirst: Boolean,
    isLast: Boolean,
    canManage: Boolean,
    canDelete: Boolean,
    paid: Boolean,
    interActor: CourseDetailInterActor,
    dragHandle: Modifier?, // drag-sort handle
) {
    // The free-preview badge appears only in paid courses, so lesson.isPreview is ignored when
    // paid is false.
    val isPreview = paid && lesson.isPreview
    val isQuiz = lesson.type == "quiz"
    // A non-quiz lesson is playable unless it is a video whose status is not "ready". For example,
    // a video that is "processing" gives false, while a pdf gives true whatever its videoStatus
    // is.
    val playable = !isQuiz &&
            (lesson.type != "video" || lesson.videoStatus == "ready")
    // The lambda is keyed on isQuiz, interActor and lesson, so it is rebuilt when any of them
    // changes. The row is clickable only for playable lessons or quizzes, which means taps on
    // unready videos do nothing.
    val onClick = remember(isQuiz, interActor, lesson) {
        { if (isQuiz) interActor.openQuiz(lesson) else interActor.previewLesson(lesson) }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = playable || isQuiz, onClick = onClick)
            // Tighter start inset when the layout is using the [dragHandle] feature :)
            .padding(
                start = if (dragHandle != null) 2.dp else 12.dp,
                top = 10.dp,
                end = 4.dp,
                bottom = 10.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Drag handle :)
        dragHandle?.let {
            // The 30x44 dp box gives the drag gesture a larger target than the 20 dp icon it
            // centers.
            Box(
                modifier = it.size(width = 30.dp, height = 44.dp),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.DragIndicator,
                    contentDescription = stringResource(Res.string.cq_drag_hint),
                    modifier = Modifier.size(20.dp),
                    tint = LorrizaAppTheme.colors.textColorLight,
                )
            }
        }
        // Both the icon and its tint are chosen from lesson.type alone.
        KitIconSquare(
            icon = lessonTypeIcon(lesson.type),
            tint = lessonTint(lesson.type),
        )
        // weight(1f) gives the text column the leftover width, so the trailing pill, retry link
        // and menu keep their natural size.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp)
        ) {
            Text(
                text = lesson.title,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // A ready video shows its duration, and failed and processing videos get their own
            // strings. Any other status, including null or "queued", shows the waiting text. A
            // quiz with zero questions shows the no-questions text. Otherwise a quiz shows its
            // count and pass percent, and a null passPct falls back to 60, giving "60%". Any
            // unmatched type gets the plain text label.
            val metaText = when (lesson.type) {
                "video" -> when (lesson.videoStatus) {
                    "ready" -> formatLength(lesson.durationSec)
                    "failed" -> stringResource(Res.string.courses_video_failed)
                    "processing" ->
                        stringResource(Res.string.courses_video_processing)
                    else -> stringResource(Res.string.courses_video_waiting)
                }

                "pdf" -> stringResource(
                    Res.string.courses_pdf_size,
                    utils.formatFileSize(lesson.fileSizeBytes)
                )

                "link" -> stringResource(
                    Res.string.courses_link_meta,
                    linkHost(lesson.linkUrl)
                )

                "quiz" -> if (lesson.questionCount == 0)
                    stringResource(Res.string.courses_quiz_no_questions)
                else stringResource(
                    Res.string.courses_quiz_meta,
                    lesson.questionCount,
                    "${lesson.passPct ?: 60}%",
                )

                else -> stringResource(Res.string.courses_text)
            }
            // The failed check does not look at the type, so any lesson with videoStatus "failed"
            // gets the error color. A quiz with zero questions gets it as well.
            val metaBad = lesson.videoStatus == "failed" ||
                    (isQuiz && lesson.questionCount == 0)
            Text(
                text = metaText,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = if (metaBad) LorrizaAppTheme.colors.error
                else LorrizaAppTheme.colors.textColorLight,
            )
            // The badge row is composed only when at least one badge will show. A null dripDays
            // counts as 0 here.
            if (isPreview || (lesson.dripDays ?: 0) > 0) {
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    if (isPreview) {
                        KitPill(
                            text = stringResource(Res.string.courses_free_preview),
                            tint = KitTints.blue,
                            icon = Icons.Filled.Visibility,
                        )
                    }
                    // A null, zero or negative dripDays shows no drip pill, which matches the
                    // outer condition.
                    lesson.dripDays?.takeIf { it > 0 }?.let { days ->
                        KitPill(
                            text = stringResource(Res.string.courses_drip_badge, days),
                            tint = KitTints.amber,
                            icon = Icons.Filled.Schedule,
                        )
                    }
                }
            }
            // The bar appears for both "processing" and "queued" and is given a constant progress
            // of 0f. Because of that, it only marks pending work and does not show an amount.
            val status = lesson.videoStatus
            if (status == "processing" || status == "queued") {
                CourseProgressBar(
                    progress = 0f,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
        }
        // The pill is shown only to managers of quiz lessons. It calls the same openQuiz as a row
        // tap, and its own clickable handles taps that land on it.
        if (isQuiz && canManage) {
            val openQuiz = remember(interActor, lesson) { { interActor.openQuiz(lesson) } }
            Text(
                text = stringResource(Res.string.cq_edit_questions),
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                color = LorrizaAppTheme.colors.playViolet,
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(LorrizaAppTheme.colors.playVioletContainer)
                    .clickable(onClick = openQuiz)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
            )
        }
        // The retry link needs a failed status, manage rights and a non-null videoId, because
        // retryVideo is given the lesson's videoId.
        if (lesson.videoStatus == "failed" && canManage && lesson.videoId != null) {
            val retryLesson =
                remember(interActor, lesson) { { interActor.retryVideo(lesson.videoId) } }
            Text(
                text = stringResource(Res.string.courses_retry),
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.primary,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable(onClick = retryLesson)
                    .p_Sm(),
            )
        }
        // The menu appears if the user can manage or delete. isFirst and isLast are used nowhere
        // else in this row and are only forwarded to lessonMenuOptions along with both permission
        // flags.
        if (canManage || canDelete) {
            val options = lessonMenuOptions(
                lesson = lesson,
                isFirst = isFirst,
                isLast = isLast,
                canManage = canManage,
                canDelete = canDelete,
                interActor = interActor,
            )
            CourseItemMenu(
                contentDescription = stringResource(Res.string.courses_lesson_menu),
                options = options,
            )
        }
    }
}
