/*
 * Shows the join-batch screen's confirmation dialogs, each driven by a flag in JoinBatchUiState,
 * and sends every button and dismissal to a JoinBatchInterActor method. Fee item dialogs are
 * composed first and unconditionally. The three flag checks are independent, so if several flags
 * are true at once, several dialogs are composed together.
 */
package ui.enrol

import androidx.compose.runtime.Composable
import data.domain.model.rememberTerminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cl_change_batch_title
import lorriza.composeapp.generated.resources.cl_change_batch_warning
import lorriza.composeapp.generated.resources.cl_continue_action
import lorriza.composeapp.generated.resources.cs_already_here
import lorriza.composeapp.generated.resources.enrol_add_again
import lorriza.composeapp.generated.resources.enrol_choose_later
import lorriza.composeapp.generated.resources.enrol_no_batch_body
import lorriza.composeapp.generated.resources.enrol_no_batch_title
import lorriza.composeapp.generated.resources.enrol_open_existing
import lorriza.composeapp.generated.resources.enrol_stay
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType

@Composable
internal fun Dialogs(s: JoinBatchUiState, interActor: JoinBatchInterActor) {
    // Only the fee view part of the state is passed, so the fee dialogs decide for themselves
    // whether to show anything.
    FeeItemDialogs(s.feeView, interActor)

    /* Warning before changing the batch. */
    if (s.showBatchChangeWarning) {
        // The single Continue button calls confirmBatchChange, while dismissing calls
        // dismissWarnings and leaves the batch unchanged.
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.cl_change_batch_title),
            message = stringResource(Res.string.cl_change_batch_warning),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.cl_continue_action),
                    onClick = interActor::confirmBatchChange
                )
            ),
            onDismiss = interActor::dismissWarnings
        )
    }

    /* Student already enrolled in this batch. */
    if (s.showAlreadyHere) {
        // getOrNull returns null when batchIndex is out of range, so the title falls back to an
        // empty name instead of throwing.
        val batchName = s.batches.getOrNull(s.batchIndex)?.batchName.orEmpty()
        val batchId = s.batchId
        // existing is true only when a batchId is set and studyingRelation has an entry for it. In
        // that case the user chooses between adding again and opening the existing joining.
        // Otherwise one Continue button calls the same confirmAlreadyHere.
        val existing = batchId != null && s.studyingRelation.containsKey(batchId)
        ConfirmationDialog(
            type = DialogType.Delete,
            title = batchName,
            message = stringResource(Res.string.cs_already_here, s.studentName, batchName),
            buttons = if (existing) listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.enrol_add_again),
                    onClick = interActor::confirmAlreadyHere
                ),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.enrol_open_existing, batchName),
                    onClick = interActor::openExistingJoining
                )
            ) else listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.cl_continue_action),
                    onClick = interActor::confirmAlreadyHere
                )
            ),
            onDismiss = interActor::dismissWarnings
        )
    }

    /* "Leave without a [batch]?" — dismissing stays on the join screen. */
    if (s.askLeaveNoBatch) {
        // The terminology supplies the word used for a batch, which is lowercased in both the
        // title and the body.
        val t = rememberTerminology()
        // Takes the first word, so "  Ana Silva " becomes "Ana". A name with no space is kept
        // whole. If the trimmed name is blank, the raw studentName is used instead.
        val first = s.studentName.trim().substringBefore(' ').ifBlank { s.studentName }
        ConfirmationDialog(
            type = DialogType.Regular,
            title = stringResource(Res.string.enrol_no_batch_title, first, t.batch.lowercase()),
            message = stringResource(Res.string.enrol_no_batch_body, t.batch.lowercase()),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.enrol_choose_later),
                    onClick = interActor::leaveWithoutBatch
                ),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.enrol_stay),
                    onClick = interActor::stayOnJoin
                )
            ),
            onDismiss = interActor::stayOnJoin
        )
    }
}
