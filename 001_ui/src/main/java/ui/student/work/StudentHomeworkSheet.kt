/*
 * Compose UI for giving or editing one student's homework: a row that opens the flow, and a bottom
 * sheet that shows a HomeworkDraft. The sheet renders entirely from the draft passed in, and every
 * edit goes through StudentHomeworkActions, so what appears only changes when a new draft comes
 * back; the one piece of local state is whether the date picker is open. A non-null homeWorkId
 * puts the sheet in edit mode, which switches the title, the button label and the delete link.
 * Deleting takes two steps: the link calls askDeleteHomework(true), and the confirmation dialog is
 * shown only while draft.askDelete is true.
 */
package ui.student.work

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.HomeWorkStatus
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.date
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.hw1_delete
import lorriza.composeapp.generated.resources.hw1_delete_ask
import lorriza.composeapp.generated.resources.hw1_delete_warning
import lorriza.composeapp.generated.resources.hw1_edit_title
import lorriza.composeapp.generated.resources.hw1_give
import lorriza.composeapp.generated.resources.hw1_give_to
import lorriza.composeapp.generated.resources.hw1_need_text
import lorriza.composeapp.generated.resources.hw1_only_for
import lorriza.composeapp.generated.resources.hw1_what
import lorriza.composeapp.generated.resources.ic_delete
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.sw_done
import lorriza.composeapp.generated.resources.sw_not_checked
import lorriza.composeapp.generated.resources.status
import lorriza.composeapp.generated.resources.wl_did_not
import ui.common.ConfirmationDialog
import ui.common.DatePickerDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.LorrizaBottomSheetDialog
import ui.common.LorrizaInputField
import ui.kit.KitChip
import ui.kit.KitDateChip
import ui.kit.KitIconSquare
import ui.kit.KitPrimaryButton
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

/** The "Give homework" row. */
@Composable
fun GiveHomeworkRow(firstName: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        KitIconSquare(Icons.Outlined.Add, KitTints.blue)
        // firstName is the format argument of hw1_give_to, so the label reads as an offer to give
        // homework to that student.
        Text(
            text = stringResource(Res.string.hw1_give_to, firstName),
            modifier = Modifier.padding(start = 12.dp),
            color = LorrizaAppTheme.colors.primary,
            style = LorrizaAppTheme.textStyles.medium.small
        )
    }
}

/** Give / edit homework — the rounded bottom sheet, plus the delete confirmation when asked. */
@Composable
fun StudentHomeworkSheet(
    draft: HomeworkDraft,
    studentName: String,
    canDelete: Boolean,
    today: LocalDate,
    actions: StudentHomeworkActions
) {
    // Dismissing the sheet calls closeHomework; the sheet has no visibility flag of its own, so
    // the caller decides when it is shown.
    LorrizaBottomSheetDialog(
        onDismiss = actions::closeHomework
    ) {
        // Padding comes after verticalScroll, so the bottom 20.dp sits inside the scrolling
        // content and the last control clears the edge when scrolled to the end.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                .background(LorrizaAppTheme.colors.background)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 20.dp)
        ) {
            StudentHomeworkContent(draft, studentName, canDelete, today, actions)
        }
    }
    // The confirmation is a sibling of the bottom sheet, not a child, so it draws as its own
    // dialog. Neither button closes it locally: dismissing calls askDeleteHomework(false), and
    // confirming calls deleteHomework, so it stays open until the draft changes.
    if (draft.askDelete) {
        // The warning uses only the first space-separated word of studentName, so "Anna Petrova"
        // gives "Anna"; an empty name splits to a single empty string, so first() does not throw.
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.hw1_delete_ask),
            message = stringResource(Res.string.hw1_delete_warning, studentName.split(' ').first()),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = { actions.deleteHomework() }
                )
            ),
            onDismiss = { actions.askDeleteHomework(false) }
        )
    }
}

/**
 * Emits its children straight into the caller's Column, so the order of the calls below is the
 * on-screen top-to-bottom order.
 */
@Composable
fun StudentHomeworkContent(
    draft: HomeworkDraft,
    studentName: String,
    canDelete: Boolean,
    today: LocalDate,
    actions: StudentHomeworkActions
) {
    // Edit mode is inferred only from the id: a draft with no homeWorkId is treated as new
    // homework.
    val editing = draft.homeWorkId != null
    // Held with remember, so it survives recomposition but resets when the content leaves
    // composition; it is never written to the draft.
    var picking by remember { mutableStateOf(false) }
    // Drag handle
    Box(
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // RoundedCornerShape(50) is a percentage, so the 36×4 dp bar gets fully rounded ends.
        Box(
            modifier = Modifier
                .size(width = 36.dp, height = 4.dp)
                .clip(RoundedCornerShape(50))
                .background(LorrizaAppTheme.colors.overlayDark20)
        )
    }

    Column(modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 20.dp)) {
        Text(
            text = stringResource(if (editing) Res.string.hw1_edit_title else Res.string.hw1_give),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.large
        )
        Text(
            text = stringResource(Res.string.hw1_only_for, studentName),
            color = LorrizaAppTheme.colors.textColorLight,
            maxLines = 2,
            style = LorrizaAppTheme.textStyles.normal.small
        )
    }

    // The field is controlled: value is always draft.text, and each keystroke only reaches the
    // screen if setHomeworkText produces a draft with the new text. The error line appears only
    // while draft.textError is true.
    LorrizaInputField(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 16.dp),
        label = stringResource(Res.string.hw1_what),
        value = draft.text,
        onValueChange = actions::setHomeworkText,
        error = if (draft.textError) stringResource(Res.string.hw1_need_text) else null,
        maxLines = 6
    )

    Row(
        modifier = Modifier.padding(start = 20.dp, top = 14.dp, end = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(Res.string.date),
            modifier = Modifier.padding(end = 12.dp),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small
        )
        // Tapping the chip only flips picking to true; the DatePickerDialog at the end of this
        // function does the actual choosing.
        KitDateChip(draft.date, today, onClick = { picking = true })
    }

    Text(
        text = stringResource(Res.string.status),
        modifier = Modifier.padding(start = 20.dp, top = 14.dp, end = 20.dp),
        color = LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.normal.small
    )
    // The horizontal scroll keeps the three chips on one line on narrow screens, and padding
    // placed after it is part of the scrolled content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(start = 16.dp, top = 8.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Selection is derived from draft.status, so at most one chip is highlighted, and none if
        // the status is some other HomeWorkStatus value. Taps only report the new status through
        // setHomeworkStatus.
        KitChip(
            text = stringResource(Res.string.sw_not_checked),
            selected = draft.status == HomeWorkStatus.Assigned,
            onClick = { actions.setHomeworkStatus(HomeWorkStatus.Assigned) }
        )
        KitChip(
            text = stringResource(Res.string.sw_done),
            selected = draft.status == HomeWorkStatus.Submitted,
            onClick = { actions.setHomeworkStatus(HomeWorkStatus.Submitted) }
        )
        KitChip(
            text = stringResource(Res.string.wl_did_not),
            selected = draft.status == HomeWorkStatus.NotSubmitted,
            onClick = { actions.setHomeworkStatus(HomeWorkStatus.NotSubmitted) }
        )
    }

    // The error is displayed as the given text, not looked up as a resource, and nothing is shown
    // when it is null.
    draft.error?.let {
        Text(
            text = it,
            modifier = Modifier.padding(start = 20.dp, top = 10.dp, end = 20.dp),
            color = LorrizaAppTheme.colors.error,
            style = LorrizaAppTheme.textStyles.normal.small
        )
    }

    Box(modifier = Modifier.padding(start = 16.dp, top = 18.dp, end = 16.dp)) {
        // The button is disabled while draft.saving is true, so further taps do not call
        // saveHomework until the draft reports that saving has finished.
        KitPrimaryButton(
            text = stringResource(if (editing) Res.string.save else Res.string.hw1_give),
            enabled = !draft.saving,
            onClick = actions::saveHomework
        )
    }

    // The delete link needs both an existing homework id and the caller's canDelete flag; a new
    // draft never shows it.
    if (editing && canDelete) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // clip comes before clickable so the ripple is pill-shaped, and padding comes after it
            // so the whole padded area responds to taps.
            Text(
                text = stringResource(Res.string.hw1_delete),
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .clickable(onClick = { actions.askDeleteHomework(true) })
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                style = LorrizaAppTheme.textStyles.medium.small
            )
        }
    }

    // The picker opens at draft.date. Both dismissal and selection reset picking, and only a
    // selection forwards the date to setHomeworkDate.
    if (picking) {
        DatePickerDialog(
            defaultDate = draft.date,
            onDismissRequest = { picking = false },
            onDateSelected = {
                picking = false
                actions.setHomeworkDate(it)
            }
        )
    }
}
