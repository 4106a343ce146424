/*
 * Turns a course and two permission flags into an ordered list of menu dialog entries, each
 * pairing an icon, a localized title and a hint with a click handler that forwards to the
 * CourseDetailInterActor. Each handler is remembered with the interactor as its key, so the same
 * lambda is kept across recompositions until a different interactor is passed.
 */
package ui.courses.detail

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Archive
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Unarchive
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import data.network.dto.CourseDto
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_archive
import lorriza.composeapp.generated.resources.courses_delete_course
import lorriza.composeapp.generated.resources.courses_edit_details
import lorriza.composeapp.generated.resources.courses_menu_archive_hint
import lorriza.composeapp.generated.resources.courses_menu_delete_course_hint
import lorriza.composeapp.generated.resources.courses_menu_edit_details_hint
import lorriza.composeapp.generated.resources.courses_menu_unarchive_hint
import lorriza.composeapp.generated.resources.courses_unarchive
import ui.common.LorrizaMenuDialogOption

// Builds the menu options (edit, archive or unarchive, and delete) for a course,
// from the user's permissions and the course's status.
@Composable
fun courseMenuOptions(
    course: CourseDto,
    canManage: Boolean,
    canDelete: Boolean,
    interActor: CourseDetailInterActor,
): List<LorrizaMenuDialogOption> {
    // Append order sets display order: edit, then the status toggle, then delete; with both flags
    // false the list stays empty.
    val options = mutableListOf<LorrizaMenuDialogOption>()
    if (canManage) {
        // The bound reference interActor::editDetails is rebuilt only when interActor changes.
        options += LorrizaMenuDialogOption(
            imageVector = Icons.Outlined.Edit,
            title = stringResource(Res.string.courses_edit_details),
            description = stringResource(Res.string.courses_menu_edit_details_hint),
            onClick = remember(interActor) { interActor::editDetails },
        )
        // Exact string match: only "archived" offers Unarchive, while any other status, including
        // "draft" or an unknown value, offers Archive.
        options += if (course.status == "archived") {
            // Unarchiving always sets "draft", whatever status the course had before it was
            // archived.
            LorrizaMenuDialogOption(
                imageVector = Icons.Outlined.Unarchive,
                title = stringResource(Res.string.courses_unarchive),
                description = stringResource(Res.string.courses_menu_unarchive_hint),
                onClick = remember(interActor) {
                    { interActor.setStatus("draft") }
                },
            )
        } else {
            LorrizaMenuDialogOption(
                imageVector = Icons.Outlined.Archive,
                title = stringResource(Res.string.courses_archive),
                description = stringResource(Res.string.courses_menu_archive_hint),
                onClick = remember(interActor) {
                    { interActor.setStatus("archived") }
                },
            )
        }
    }
    // Delete does not depend on canManage, so a user with only canDelete sees a single option.
    if (canDelete) {
        options += LorrizaMenuDialogOption(
            imageVector = Icons.Outlined.Delete,
            title = stringResource(Res.string.courses_delete_course),
            description = stringResource(Res.string.courses_menu_delete_course_hint),
            onClick = remember(interActor) {
                { interActor.askDeleteCourse(true) }
            },
        )
    }
    // toList copies into a read-only List, so callers never hold the mutable builder.
    return options.toList()
}
