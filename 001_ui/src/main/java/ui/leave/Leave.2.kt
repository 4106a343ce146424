package ui.leave

import androidx.compose.runtime.Composable
import data.domain.model.rememberTerminology
import data.localDb.enumPackage.LeaveType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.leave_casual
import lorriza.composeapp.generated.resources.leave_delete_body
import lorriza.composeapp.generated.resources.leave_delete_title
import lorriza.composeapp.generated.resources.leave_other
import lorriza.composeapp.generated.resources.leave_sick
import ui.common.ConfirmationDialog
import ui.common.DatePickerDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.LorrizaBottomSheetDialog
import ui.kit.dayLabel

/**
 * The when is an expression over the enum, so adding a LeaveType fails to compile until it gets a
 * label here.
 */
@Composable
internal fun typeLabel(type: LeaveType): String = stringResource(
    when (type) {
        LeaveType.Sick -> Res.string.leave_sick
        LeaveType.Casual -> Res.string.leave_casual
        LeaveType.Other -> Res.string.leave_other
    }
)

@Composable
private fun LeaveFormSheet(f: LeaveForm, uiState: LeaveUiState, interActor: LeaveInterActor) {
    val t = data.domain.model.rememberTerminology()

    // Dismissing the sheet closes the whole form through the interactor.
    LorrizaBottomSheetDialog(onDismissRequest = interActor::closeForm) {
        leaveFormSheetContent(f, uiState, interActor, t)
    }

    // picking: 1 = start date, any other non-zero value = end date
    if (f.picking != 0) {
        // The picker opens on the date being edited: the start date when picking is 1, otherwise
        // the end date. Dismissing resets picking to 0, which removes the dialog on the next
        // composition.
        ui.common.DatePickerDialog(
            if (f.picking == 1) f.from else f.to,
            { interActor.formPick(0) },
            interActor::formDate,
        )
    }

    if (f.askDelete) {
        // A one-day leave shows a single date; a longer leave shows both ends joined by an en
        // dash.
        val rangeLabel = if (f.from == f.to) dayLabel(f.from)
        else "${dayLabel(f.from)} – ${dayLabel(f.to)}"
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.leave_delete_title),
            body = stringResource(Res.string.leave_delete_body, f.subjectName, rangeLabel),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    label = stringResource(Res.string.cancel_label),
                    onClick = { interActor.askDelete(false) },
                ),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    label = stringResource(Res.string.delete),
                    onClick = interActor::deleteLeave,
                ),
            ),
            onConfirm = { interActor.askDelete(false) },
        )
    }
}
