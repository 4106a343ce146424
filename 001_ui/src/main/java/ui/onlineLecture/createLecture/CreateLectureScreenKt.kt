/*
 * Builds the form for scheduling a lecture from a CreateLectureUiState and sends every user edit
 * to a CreateLectureInterActor, keeping no remembered state of its own. Because each field reads
 * its value straight from uiState, typed text or a chosen option only shows once a new uiState is
 * passed back in. Which sections appear depends on that state: lecture type, a non-empty staff
 * list, a non-empty batch list and the platform decide what is drawn. Menu entries and platform
 * chips are delegated to staffDropdownItems, batchDropdownItems, StudentDropdownItems and
 * PlatformChips, which get the same state and interactor. The flow ends at onSubmit, which is
 * reachable only through the button gated by canSubmit and isLoading.
 */
package ui.onlineLecture.createLecture

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.batch
import lorriza.composeapp.generated.resources.change
import lorriza.composeapp.generated.resources.date_2
import lorriza.composeapp.generated.resources.description
import lorriza.composeapp.generated.resources.duration_minutes
import lorriza.composeapp.generated.resources.external_lecture_note
import lorriza.composeapp.generated.resources.lecture_link
import lorriza.composeapp.generated.resources.lecture_platform
import lorriza.composeapp.generated.resources.lecture_type
import lorriza.composeapp.generated.resources.misc_select_batch_optional
import lorriza.composeapp.generated.resources.misc_select_teacher
import lorriza.composeapp.generated.resources.name_roll
import lorriza.composeapp.generated.resources.schedule_lecture
import lorriza.composeapp.generated.resources.search_student_by_name
import lorriza.composeapp.generated.resources.student
import lorriza.composeapp.generated.resources.teacher
import lorriza.composeapp.generated.resources.time
import lorriza.composeapp.generated.resources.title
import ui.common.LorrizaDatePickerInputField
import ui.common.LorrizaInputField
import ui.common.LorrizaTimePickerInputField
import ui.kit.KitChip
import ui.kit.KitPrimaryButton
import ui.theme.LorrizaAppTheme

/**
 * FlowRow, used for the platform chips, is an experimental layout API, so the whole function opts
 * in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun CreateLectureContent(uiState: CreateLectureUiState, interActor: CreateLectureInterActor) {

    // The composable emits two sibling Columns, the fields here and the schedule and submit part
    // below, so how they stack depends on the layout of the caller.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {

        // ── Basic fields ──────────────────────────────────────────
        LorrizaInputField(
            label = stringResource(Res.string.title),
            value = uiState.title,
            onValueChange = interActor::onTitleChanged,
            modifier = Modifier.fillMaxWidth()
        )

        // maxLines = 3 caps how tall the description field grows. The value is still a single
        // string in uiState.description.
        LorrizaInputField(
            label = stringResource(Res.string.description),
            value = uiState.description,
            onValueChange = interActor::onDescriptionChanged,
            modifier = Modifier.fillMaxWidth(),
            maxLines = 3
        )

        // ── Lecture type ──────────────────────────────────────────
        Text(
            text = stringResource(Res.string.lecture_type),
            color = LorrizaAppTheme.colors.onSurface.copy(alpha = 0.7f),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
        // One chip per LectureType. Exactly one shows as selected, the one equal to uiState.type.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The chips follow the declaration order of the LectureType enum, so reordering the
            // enum reorders them on screen.
            LectureType.entries.forEach { type ->
                KitChip(
                    text = stringResource(type.label),
                    selected = uiState.type == type,
                    onClick = { interActor.onTypeChanged(type) }
                )
            }
        }

        // ── Teacher dropdown ──────────────────────────────────────
        if (uiState.staffList.isNotEmpty()) {
            // The whole teacher section, label included, is left out when staffList is empty, so
            // the user cannot open an empty picker.
            Text(
                text = stringResource(Res.string.teacher),
                color = LorrizaAppTheme.colors.onSurface.copy(alpha = 0.7f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
            // The Box gives the DropdownMenu an anchor, so the menu pops up at the clickable row
            // rather than elsewhere in the Column.
            Box {
                // Modifier order matters. clip comes before clickable, so the ripple stays inside
                // the rounded corners. padding comes after clickable, so the padded area is part
                // of the tap target too.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, LorrizaAppTheme.colors.outline, RoundedCornerShape(8.dp))
                        .clickable { interActor.onToggleTeacherDropdown() }
                        .padding(horizontal = 12.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no selection, the placeholder string is drawn at 40% alpha. Once a
                    // teacher is chosen, its name is drawn in full onSurface color.
                    Text(
                        text = uiState.selectedTeacher?.name
                            ?: stringResource(Res.string.misc_select_teacher),
                        modifier = Modifier.weight(1f),
                        color = if (uiState.selectedTeacher != null) {
                            LorrizaAppTheme.colors.onSurface
                        } else {
                            LorrizaAppTheme.colors.onSurface.copy(alpha = 0.4f)
                        },
                        fontSize = 14.sp
                    )
                    // The arrow is decorative, with contentDescription null, since the surrounding
                    // row already carries the click.
                    Icon(
                        Icons.Default.ArrowDropDown,
                        contentDescription = null,
                        tint = LorrizaAppTheme.colors.onSurface
                    )
                }
                // Dismissing calls the same toggle as the row click. Dismiss only fires while the
                // menu is open, so the toggle flips showTeacherDropdown back to false.
                DropdownMenu(
                    expanded = uiState.showTeacherDropdown,
                    onDismissRequest = interActor::onToggleTeacherDropdown
                ) {
                    // Menu entries come from staffDropdownItems and are rendered only while
                    // showTeacherDropdown is true.
                    staffDropdownItems(uiState, interActor)
                }
            }
        }

        // ── Batch dropdown ────────────────────────────────────────
        if (uiState.type == LectureType.BATCH && uiState.batchList.isNotEmpty()) {
            Text(
                text = stringResource(Res.string.batch),
                color = LorrizaAppTheme.colors.onSurface.copy(alpha = 0.7f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
            // The batch picker exists only for BATCH lectures with a non-empty batch list.
            // Switching type away from BATCH removes it from the screen, but selectedBatch itself
            // is left as it is in uiState.
            Box {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, LorrizaAppTheme.colors.outline, RoundedCornerShape(8.dp))
                        .clickable { interActor.onToggleBatchDropdown() }
                        .padding(horizontal = 12.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The placeholder uses the "optional" text, so a batch lecture is not shown as
                    // needing a batch here. Whether canSubmit needs one is decided outside this
                    // function.
                    Text(
                        text = uiState.selectedBatch?.batchName
                            ?: stringResource(Res.string.misc_select_batch_optional),
                        modifier = Modifier.weight(1f),
                        color = if (uiState.selectedBatch != null) {
                            LorrizaAppTheme.colors.onSurface
                        } else {
                            LorrizaAppTheme.colors.onSurface.copy(alpha = 0.4f)
                        },
                        fontSize = 14.sp
                    )
                    Icon(
                        Icons.Default.ArrowDropDown,
                        contentDescription = null,
                        tint = LorrizaAppTheme.colors.onSurface
                    )
                }
                // Like the teacher menu, dismiss reuses onToggleBatchDropdown to close the menu
                // that is open.
                DropdownMenu(
                    expanded = uiState.showBatchDropdown,
                    onDismissRequest = interActor::onToggleBatchDropdown
                ) {
                    batchDropdownItems(uiState, interActor)
                }
            }
        }

        // ── Student selector (1:1 only) ───────────────────────────
        if (uiState.type == LectureType.ONE_ON_ONE) {
            // The student section appears only for ONE_ON_ONE lectures. It is either a fixed card
            // for the chosen student or a search field, never both.
            Text(
                text = stringResource(Res.string.student),
                color = LorrizaAppTheme.colors.onSurface.copy(alpha = 0.7f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )

            // After this null check, selectedStudent is used below as non-null. This depends on
            // Kotlin being able to smart-cast that property of uiState.
            if (uiState.selectedStudent != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, LorrizaAppTheme.colors.primary, RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // name_roll is filled with the student's name and rollNumber turned to text,
                    // in that order, as its two format arguments.
                    Text(
                        text = stringResource(
                            Res.string.name_roll,
                            uiState.selectedStudent.name,
                            uiState.selectedStudent.rollNumber.toString()
                        ),
                        modifier = Modifier.weight(1f),
                        color = LorrizaAppTheme.colors.onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    // This "change" link is the only control that leaves the selected-student
                    // card.
                    Text(
                        text = stringResource(Res.string.change),
                        modifier = Modifier.clickable {
                            // The search query is reset before the selection call, so the query is
                            // already empty when onStudentSelected receives the current student.
                            interActor.onStudentSearchChanged("")
                            interActor.onStudentSelected(uiState.selectedStudent)
                        },
                        color = LorrizaAppTheme.colors.primary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            } else {
                // The Box anchors the student menu to the search field, so the suggestions open
                // directly beneath what the user is typing.
                Box {
                    // A non-empty query opens the dropdown (onStudentSearchChanged).
                    LorrizaInputField(
                        label = stringResource(Res.string.search_student_by_name),
                        value = uiState.studentSearchQuery,
                        onValueChange = interActor::onStudentSearchChanged,
                        modifier = Modifier.fillMaxWidth()
                    )

                    // Both conditions must hold, so an empty filtered list keeps the menu closed
                    // even when showStudentDropdown is true. This avoids an empty popup under the
                    // field. The menu takes no focus, so typing goes on in the field.
                    DropdownMenu(
                        expanded = uiState.showStudentDropdown && uiState.filteredStudentList.isNotEmpty(),
                        onDismissRequest = interActor::onToggleStudentDropdown,
                        properties = PopupProperties(focusable = false),
                        modifier = Modifier.heightIn(max = 200.dp)
                    ) {
                        StudentDropdownItems(uiState, interActor)
                    }
                }
            }
        }
    }

    // The second group has the same 12dp spacing as the first, so the form looks evenly spaced
    // wherever the caller places the two Columns.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {

        // ── Schedule ──────────────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Date and time each take weight 1f, so they split the row width equally after the 8dp
            // gap.
            LorrizaDatePickerInputField(
                modifier = Modifier.weight(1f),
                label = stringResource(Res.string.date_2),
                value = uiState.scheduledDate,
                onValueChange = interActor::onScheduledDateChanged
            )
            LorrizaTimePickerInputField(
                modifier = Modifier.weight(1f),
                label = stringResource(Res.string.time),
                value = uiState.scheduledTime,
                onValueChange = interActor::onScheduledTimeChanged
            )
        }
        // KeyboardType.Number only asks for a numeric keyboard and does not filter input, so
        // estimatedDuration stays a free string. Any number parsing happens in the interactor.
        LorrizaInputField(
            label = stringResource(Res.string.duration_minutes),
            value = uiState.estimatedDuration,
            onValueChange = interActor::onDurationChanged,
            modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )

        // ── Platform ──────────────────────────────────────────────
        Text(
            text = stringResource(Res.string.lecture_platform),
            color = LorrizaAppTheme.colors.onSurface.copy(alpha = 0.7f),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )

        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Platform chips are emitted by PlatformChips. The FlowRow wraps them onto new
            // lines, with 8dp between chips and between rows.
            PlatformChips(uiState, interActor)
        }

        // ── External URL (non-native platforms only) ──────────────
        if (uiState.platform != LecturePlatform.NATIVE) {
            // The link field shows only for platforms other than NATIVE. externalUrlError holds a
            // string resource, and null shows no error, for example before the user has typed a
            // link.
            LorrizaInputField(
                label = stringResource(Res.string.lecture_link),
                value = uiState.externalUrl,
                onValueChange = interActor::onExternalUrlChanged,
                modifier = Modifier.fillMaxWidth(),
                error = uiState.externalUrlError?.let { stringResource(it) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri)
            )
            // The note sits right under the link field and shares its condition, so both appear
            // and vanish together when the platform changes.
            Text(
                text = stringResource(Res.string.external_lecture_note),
                color = LorrizaAppTheme.colors.onSurface.copy(alpha = 0.7f),
                fontSize = 12.sp
            )
        }

        // ── Error message ─────────────────────────────────────────
        if (uiState.error != null) {
            // The error is shown as raw text, unlike externalUrlError, which is a resource to be
            // looked up. Its null check lets it be passed as a non-null String.
            Text(
                text = uiState.error,
                color = LorrizaAppTheme.colors.error,
                fontSize = 13.sp
            )
        }

        // The spacer adds to the Column's spacing. With 12dp before it, 8dp of spacer and 12dp
        // after, the button sits 32dp below the item above it.
        Spacer(Modifier.height(8.dp))

        // ── Submit button ─────────────────────────────────────────
        if (uiState.isLoading) {
            // While isLoading is true, the button is replaced by a spinner, so onSubmit cannot be
            // tapped again until loading ends.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = LorrizaAppTheme.colors.primary)
            }
        } else {
            // The button is drawn but disabled while canSubmit is false, so the user sees the
            // action even before the form allows it.
            KitPrimaryButton(
                text = stringResource(Res.string.schedule_lecture),
                enabled = uiState.canSubmit,
                onClick = interActor::onSubmit
            )
        }
    }
}
