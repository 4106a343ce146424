/*
 * Renders one MyCourseDto as a clickable card with three stacked parts: a header row with the
 * completion percentage, a row pairing the cover with the title, lesson counts and a progress bar,
 * and a full-width action button. The card and the button both receive the same onClick, so a tap
 * on either triggers the same action. The button's label depends only on whether lastActivityAt is
 * null.
 */
package ui.courses.learner

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.network.dto.MyCourseDto

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_continue
import lorriza.composeapp.generated.resources.courses_continue_learning
import lorriza.composeapp.generated.resources.courses_progress_short
import lorriza.composeapp.generated.resources.courses_start

import ui.common.AppCard
import ui.common.LorrizaFilledButton
import ui.courses.common.CourseCover
import ui.courses.common.CourseProgressBar
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light
import ui.theme.primary

import utils.p_s_Md
import utils.p_s_Sm
import utils.p_t_Es
import utils.p_t_Md
import utils.p_t_Sm

/** "Continue learning" card showing a course's progress. */
@Composable
fun ContinueCourseCard(
    course: MyCourseDto,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the card receives the caller's modifier; each inner element builds its own Modifier, so
    // sizing passed from outside applies to the card as a whole.
    AppCard(
        modifier = modifier,
        onClick = onClick,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The null content description marks the icon as decorative, so accessibility services
            // skip it and read the text that follows instead.
            Icon(
                imageVector = Icons.Filled.PlayCircle,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = LorrizaAppTheme.colors.primary,
            )
            // A weight of 1f gives this label all the width left after the icon and the
            // percentage, which pushes the percentage to the row's end.
            Text(
                text = stringResource(Res.string.courses_continue_learning),
                style = LorrizaAppTheme.textStyles.semiBold.small.dark,
                modifier = Modifier
                    .weight(weight = 1f)
                    .p_s_Sm(),
            )
            Text(
                text = "${course.progressPct}%",
                style = LorrizaAppTheme.textStyles.semiBold.small.primary,
            )
        }

        Row(
            modifier = Modifier.p_t_Sm(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CourseCover(
                coverUrl = course.coverUrl,
                title = course.title,
                modifier = Modifier.width(112.dp),
            )
            Column(
                modifier = Modifier
                    .weight(weight = 1f)
                    .p_s_Md(),
            ) {
                // Long titles are cut at two lines with an ellipsis, which bounds the column's
                // height beside the cover.
                Text(
                    text = course.title,
                    style = LorrizaAppTheme.textStyles.semiBold.small.dark,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The string resource takes three format arguments in this order: completed
                // lessons, total lessons and the already formatted percentage, for example 3, 10
                // and "30%".
                Text(
                    text = stringResource(
                        Res.string.courses_progress_short,
                        course.completedLessons,
                        course.lessonCount,
                        "${course.progressPct}%",
                    ),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall.light,
                    modifier = Modifier.p_t_Es(),
                )
                // Dividing by the float 100f keeps the fraction, so a progressPct of 45 becomes
                // 0.45 rather than 0.
                CourseProgressBar(
                    progress = course.progressPct / 100f,
                    modifier = Modifier.p_t_Sm(),
                )
            }
        }

        // A null lastActivityAt selects the start label; any recorded activity selects the
        // continue label.
        LorrizaFilledButton(
            text = stringResource(
                if (course.lastActivityAt == null) Res.string.courses_start
                else Res.string.courses_continue,
            ),
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .p_t_Md(),
        )
    }
}
