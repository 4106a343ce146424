/*
 * Draws the header row for one course section: a numbered title, a line with the lesson count and
 * the summed length of ready videos, and, when management is allowed, an add-lesson button and an
 * overflow menu. Every user action goes to the CourseDetailInterActor passed in, keyed by the
 * section's sectionId or by the section itself, so the composable keeps no state of its own. The
 * caller picks which actions appear through isFirst, isLast, canManage and canDelete, and the menu
 * list is rebuilt from those flags on each recomposition.
 */
package ui.courses.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.DriveFileRenameOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.network.dto.CourseSectionDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_add_lesson
import lorriza.composeapp.generated.resources.courses_delete_section
import lorriza.composeapp.generated.resources.courses_lessons_count
import lorriza.composeapp.generated.resources.courses_menu_delete_section_hint
import lorriza.composeapp.generated.resources.courses_menu_move_down_hint
import lorriza.composeapp.generated.resources.courses_menu_move_up_hint
import lorriza.composeapp.generated.resources.courses_menu_rename_section_hint
import lorriza.composeapp.generated.resources.courses_move_down
import lorriza.composeapp.generated.resources.courses_move_up
import lorriza.composeapp.generated.resources.courses_rename
import lorriza.composeapp.generated.resources.courses_section_menu
import ui.common.LorrizaMenuDialogOption
import ui.courses.common.CourseItemMenu
import ui.courses.common.formatLength
import ui.theme.LorrizaAppTheme

// ---------- section ----------

@Composable
internal fun SectionHeader(
    section: CourseSectionDto,
    number: Int,
    isFirst: Boolean,
    isLast: Boolean,
    canManage: Boolean,
    canDelete: Boolean,
    interActor: CourseDetailInterActor
) {
    // Only lessons of type "video" whose videoStatus is "ready" count toward the length. For
    // example, ready videos of 120 and 60 seconds plus a 300-second video in any other status give
    // 180, and a section with no such lessons gives 0.
    val totalSeconds = section.lessons
        .filter { it.type == "video" && it.videoStatus == "ready" }
        .sumOf { it.durationSec }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 2.dp, top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text column the width left over after the add-lesson button and
        // menu, so a long title wraps or ellipsizes instead of pushing the actions off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The number is shown exactly as the caller passes it, so where the numbering starts
            // is up to the caller.
            Text(
                text = "$number. ${section.title}",
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            // The count covers every lesson, including non-video ones and videos that are not
            // ready, so it can include lessons that the length leaves out.
            val countText = stringResource(Res.string.courses_lessons_count, section.lessons.size)
            // A zero total drops both the separator and the length, leaving only the count text.
            val lengthText = if (totalSeconds > 0) " · " + formatLength(totalSeconds) else ""
            Text(
                text = countText + lengthText,
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        }
        // Without canManage the row shows only the text column, and neither the add-lesson button
        // nor the menu is composed.
        if (canManage) {
            Text(
                text = "+ " + stringResource(Res.string.courses_add_lesson),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .clickable { interActor.openAddLesson(section.sectionId) }
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = LorrizaAppTheme.colors.primary,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
            // Overflow menu for reorder/rename/delete actions on the section.
            val menuTitle = stringResource(Res.string.courses_section_menu)
            // Rename is always the first option, and the others follow in the order move up, move
            // down, delete. A section that is both first and last, with canDelete false, therefore
            // gets a menu with rename alone.
            val menuOptions = buildList {
                add(
                    LorrizaMenuDialogOption(
                        imageVector = Icons.Outlined.DriveFileRenameOutline,
                        title = stringResource(Res.string.courses_rename),
                        description = stringResource(Res.string.courses_menu_rename_section_hint),
                        onClick = { interActor.openRenameSection(section) }
                    )
                )
                // The first section gets no move-up option, so moveSection is never asked to move
                // it past the top. The isLast check below guards the bottom in the same way.
                if (!isFirst) {
                    add(
                        LorrizaMenuDialogOption(
                            imageVector = Icons.Outlined.ArrowUpward,
                            title = stringResource(Res.string.courses_move_up),
                            description = stringResource(Res.string.courses_menu_move_up_hint),
                            onClick = { interActor.moveSection(section.sectionId, up = true) }
                        )
                    )
                }
                if (!isLast) {
                    add(
                        LorrizaMenuDialogOption(
                            imageVector = Icons.Outlined.ArrowDownward,
                            title = stringResource(Res.string.courses_move_down),
                            description = stringResource(Res.string.courses_menu_move_down_hint),
                            onClick = { interActor.moveSection(section.sectionId, up = false) }
                        )
                    )
                }
                // canDelete is checked apart from canManage, so a user who can manage may still
                // see no delete option.
                if (canDelete) {
                    add(
                        LorrizaMenuDialogOption(
                            imageVector = Icons.Outlined.Delete,
                            title = stringResource(Res.string.courses_delete_section),
                            description = stringResource(Res.string.courses_menu_delete_section_hint),
                            onClick = { interActor.askDeleteSection(section) }
                        )
                    )
                }
            }
            // The options arrive already bound to their interActor callbacks, so the menu only
            // needs the title and the list.
            CourseItemMenu(title = menuTitle, options = menuOptions)
        }
    }
}
