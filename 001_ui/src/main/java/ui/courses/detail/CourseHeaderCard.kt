/*
 * Builds the top of the course detail screen from one CourseDto and the screen's state, and sends
 * taps back through the CourseDetailInterActor. A row pairs the cover with the title and two meta
 * lines. One status block below it depends on the course status and whether the user can manage
 * the course. A row of equal-height stat tiles then opens the course's students, doubts and
 * insights. Every tile and switch callback is remembered against interActor, so the same callback
 * objects are reused across recompositions while interActor stays the same.
 */
package ui.courses.detail

import androidx.compose.runtime.Composable
import data.network.dto.CourseDto

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_archived_notice
import lorriza.composeapp.generated.resources.courses_draft_notice
import lorriza.composeapp.generated.resources.courses_insights_title
import lorriza.composeapp.generated.resources.courses_students
import lorriza.composeapp.generated.resources.cq_doubts_waiting
import ui.courses.common.CourseCover
import ui.courses.common.CourseMeta
import ui.courses.common.CourseMetaRow
import ui.courses.common.accessIcon
import ui.courses.common.accessLabel
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/**
 * The head of the course detail: cover, title, who may take it, the publish switch (or the archived
 * or draft notice) and the tiles that open its students, doubts and insights.
 */
@Composable
internal fun CourseHeaderCard(course: CourseDto, uiState: CourseDetailUiState, interActor: CourseDetailInterActor) {
    // The three sections (cover row, status block, stat tiles) are separated by 12 dp. When no
    // status block is shown, only one gap remains.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The cover has a fixed 120 dp width, so the text column beside it takes all the
            // remaining width through its weight.
            CourseCover(
                course.coverUrl,
                course.title,
                Modifier
                    .width(120.dp)
                    .clip(RoundedCornerShape(12.dp)),
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
            ) {
                // Long titles are cut after two lines with an ellipsis, so the meta lines below
                // them stay in view.
                Text(
                    text = course.title,
                    color = LorrizaAppTheme.colors.textColorDark,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LorrizaAppTheme.textStyles.bold.regular,
                )
                CourseMetaRow(Modifier.padding(top = 4.dp)) {
                    CourseMeta(Icons.Outlined.Person, course.learnerCount.toString())
                }
                // The label also gets the number of batch ids the course is tied to. For example,
                // a course with three batch ids passes 3.
                CourseMeta(
                    accessIcon(course.accessType),
                    accessLabel(course.accessType, course.batchIds.size),
                    Modifier.padding(top = 2.dp),
                )
            }
        }

        // Archived courses show a notice; managers get the publish switch;
        // viewers of an unpublished course see the draft notice
        if (course.status == "archived") {
            // Because the archived check comes first, a manager never gets the publish switch on
            // an archived course; they see only this notice.
            KitTalkCard(
                listOf(stringResource(Res.string.courses_archived_notice)),
                tint = KitTints.amber,
            )
        } else if (uiState.canManage) {
            // The switch shows on when the status is "published". It is disabled while isWorking
            // is true, so a second toggle can't start while one is still running.
            PublishCard(
                course.status == "published",
                !uiState.isWorking,
                remember(interActor) { { on: Boolean -> setCourseStatus(interActor, on) } },
            )
        } else if (course.status != "published") {
            // This branch is reached only by users who can't manage the course. A published course
            // shows them no status block at all.
            KitTalkCard(
                listOf(stringResource(Res.string.courses_draft_notice)),
                tint = KitTints.amber,
            )
        }

        // IntrinsicSize.Min sets the row's height from its tallest tile. Together with
        // fillMaxHeight on each tile, this gives every tile the same height even when a label
        // wraps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            StatTile(
                course.learnerCount.toString(),
                stringResource(Res.string.courses_students),
                KitTints.blue,
                remember(interActor) { interActor::openStudents },
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            )
            // The tile still shows when doubts are switched off but some remain open. For example,
            // doubtsEnabled false with openDoubts 2 shows an amber tile reading 2.
            if (course.doubtsEnabled || course.openDoubts > 0) {
                StatTile(
                    course.openDoubts.toString(),
                    stringResource(Res.string.cq_doubts_waiting),
                    if (course.openDoubts > 0) KitTints.amber else KitTints.green,
                    remember(interActor) { interActor::openDoubts },
                    Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                )
            }
            // Unlike the other tiles, this one shows a fixed symbol rather than a count.
            StatTile(
                "\u2197",
                stringResource(Res.string.courses_insights_title),
                KitTints.green,
                remember(interActor) { interActor::openInsights },
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
            )
        }
    }
}
