/*
 * Renders the review flow for a student who has more than one enrolment copy in the same batch: an
 * amber notice strip, a bottom sheet that lists each copy, and a confirmation dialog for removing
 * one copy. The notice only reports a tap through onReview. The sheet and its cards send every
 * action to StudentProfileInterActor and read flags such as canEdit, showFees, showAttendance,
 * duplicateBusy and mergeRemoveId from StudentProfileUiState. Tapping a card's remove button
 * passes that copy's relationId to askRemoveCopy. The dialog appears only while
 * uiState.mergeRemoveId matches a copy in the group.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitPrimaryButton
import ui.kit.KitSecondaryButton
import ui.kit.KitTints
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.dup_attendance
import lorriza.composeapp.generated.resources.dup_copy
import lorriza.composeapp.generated.resources.dup_copy_suggested
import lorriza.composeapp.generated.resources.dup_days
import lorriza.composeapp.generated.resources.dup_end_hint
import lorriza.composeapp.generated.resources.dup_fees
import lorriza.composeapp.generated.resources.dup_joined
import lorriza.composeapp.generated.resources.dup_keep_both
import lorriza.composeapp.generated.resources.dup_keep_both_hint
import lorriza.composeapp.generated.resources.dup_merge_body
import lorriza.composeapp.generated.resources.dup_merge_confirm
import lorriza.composeapp.generated.resources.dup_merge_title
import lorriza.composeapp.generated.resources.dup_no_fees
import lorriza.composeapp.generated.resources.dup_no_permission
import lorriza.composeapp.generated.resources.dup_notice_dates
import lorriza.composeapp.generated.resources.dup_notice_review
import lorriza.composeapp.generated.resources.dup_notice_title
import lorriza.composeapp.generated.resources.dup_paid
import lorriza.composeapp.generated.resources.dup_remove_copy
import lorriza.composeapp.generated.resources.dup_shows_due
import lorriza.composeapp.generated.resources.dup_sheet_title
import lorriza.composeapp.generated.resources.dup_sheet_why
import lorriza.composeapp.generated.resources.dup_sheet_why_fee
import lorriza.composeapp.generated.resources.ic_delete

/** Cue strip: lets the reviewer know the same student+batch has more than one copy. */
@Composable
fun DuplicateNotice(group: DuplicateGroup, onReview: () -> Unit) {
    // The same amber tint colours both the strip background (its soft shade) and the icon square,
    // so the notice reads as one warning unit.
    val tint = KitTints.amber
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(tint.soft)
            .clickable(onClick = onReview)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        KitIconSquare(Icons.Outlined.ContentCopy, tint)
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                stringResource(Res.string.dup_notice_title, group.batchName),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
            // Join dates follow the order of group.copies and are separated by " · ". For example,
            // two copies give "date1 · date2", and the copy numbers in the sheet use the same
            // order.
            Text(
                stringResource(
                    Res.string.dup_notice_dates,
                    group.copies.map { dayMonthYear(it.joinDate) }.joinToString(" · ")
                ),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        }
        Text(
            stringResource(Res.string.dup_notice_review),
            color = LorrizaAppTheme.colors.primary,
            style = LorrizaAppTheme.textStyles.medium.small
        )
        Icon(Icons.Outlined.ChevronRight, null, tint = LorrizaAppTheme.colors.primary)
    }
}

/** Review sheet: per-copy facts, removal, and the explicit keep-both affordance. */
@Composable
fun DuplicateSheet(
    group: DuplicateGroup,
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor
) {
    // Keying remember on interActor keeps the dismiss lambda the same across recompositions.
    // Dismissing the sheet passes null to openDuplicate.
    val openDuplicate = remember(interActor) { { interActor.openDuplicate(null) } }
    LorrizaBottomSheetDialog(onDismiss = openDuplicate) {
        DuplicateSheetContent(
            group = group,
            uiState = uiState,
            interActor = interActor
        )
    }

    // Confirmation for removing a single copy.
    val removeId = uiState.mergeRemoveId
    // indexOfFirst gives -1 when no copy has this id. Both checks are needed: the id must be set
    // and must still belong to this group, so a stale id hides the dialog instead of indexing out
    // of range.
    val removeIdx = group.copies.indexOfFirst { it.relationId == removeId }
    if (removeId != null && removeIdx >= 0) {
        val gone = group.copies[removeIdx]
        // keepFor returns the relationId to keep when removeId goes. Its position, like removeIdx,
        // is turned into a 1-based number matching the card numbering. For example, removing copy
        // 2 while copy 1 is kept shows 2 in the title and 1 in the body.
        val keepIdx = group.copies.indexOfFirst { it.relationId == group.keepFor(removeId) }
        // The confirm option uses a reference to removeCopy that takes no copy id, unlike
        // askRemoveCopy. Dismissing passes null to askRemoveCopy.
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.dup_merge_title, removeIdx + 1),
            message = stringResource(Res.string.dup_merge_body, rupees(gone.paid), keepIdx + 1),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    DialogButtonType.Primary,
                    stringResource(Res.string.dup_merge_confirm),
                    onClick = remember(interActor) { interActor::removeCopy }
                )
            ),
            onDismiss = remember(interActor) { { interActor.askRemoveCopy(null) } }
        )
    }
}

/**
 * Lays out the sheet body: a title with the student name, batch and copy count, an explanation,
 * one card per copy, then either the keep-both controls or a no-permission note.
 */
@Composable
fun DuplicateSheetContent(
    group: DuplicateGroup,
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor
) {
    // A missing student or name yields an empty string rather than null, so the title format
    // always receives a value.
    val name = uiState.student?.name?.trim().orEmpty()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(LorrizaAppTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            stringResource(Res.string.dup_sheet_title, name, group.batchName, group.copies.size),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.regular
        )
        Text(
            if (uiState.showFees && group.repeatsFee && group.extraDue > 0) {
                stringResource(Res.string.dup_sheet_why_fee, rupees(group.extraDue))
            } else {
                stringResource(Res.string.dup_sheet_why)
            },
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small
        )

        // Cards are numbered from 1 in list order. The copy whose relationId equals group.keepId
        // is marked as suggested.
        group.copies.forEachIndexed { index, c ->
            CopyCard(
                number = index + 1,
                c = c,
                suggested = c.relationId == group.keepId,
                uiState = uiState,
                interActor = interActor
            )
        }

        // canEdit gates both the keep-both button here and each card's remove button. Without it,
        // the sheet shows a note instead of actions.
        if (uiState.canEdit) {
            Text(
                stringResource(Res.string.dup_keep_both_hint),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
            KitSecondaryButton(
                text = stringResource(Res.string.dup_keep_both),
                onClick = remember(interActor) { { interActor.keepBothEnrolments() } }
            )
            Text(
                stringResource(Res.string.dup_end_hint),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        } else {
            Text(
                stringResource(Res.string.dup_no_permission),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.small
            )
        }
    }
}

/**
 * Shows one copy's facts. It highlights the suggested copy and offers removal to editors.
 */
@Composable
private fun CopyCard(
    number: Int,
    c: DuplicateCopy,
    suggested: Boolean,
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor
) {
    // clip comes before background so the fill is rounded. The border is added through then only
    // for the suggested copy; other cards get an empty Modifier.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .then(
                if (suggested) Modifier.border(
                    1.dp,
                    LorrizaAppTheme.colors.primary,
                    RoundedCornerShape(12.dp)
                ) else Modifier
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(Res.string.dup_copy, number),
                modifier = Modifier.weight(1f),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
            // The pill repeats the border cue in text, so the suggestion does not rely on colour
            // alone.
            if (suggested) {
                KitPill(stringResource(Res.string.dup_copy_suggested), KitTints.blue)
            }
        }
        Fact(stringResource(Res.string.dup_joined), dayMonthYear(c.joinDate))
        // With showFees off, fee names, paid and due are all hidden, not just amounts.
        if (uiState.showFees) {
            Fact(
                stringResource(Res.string.dup_fees),
                c.feeNames.joinToString(", ").ifBlank {
                    stringResource(Res.string.dup_no_fees)
                }
            )
            Fact(stringResource(Res.string.dup_paid), rupees(c.paid))
            Fact(stringResource(Res.string.dup_shows_due), rupees(c.due))
        }
        // Attendance appears only when showAttendance is set, as a day count formatted by
        // dup_days.
        if (uiState.showAttendance) {
            Fact(
                stringResource(Res.string.dup_attendance),
                stringResource(Res.string.dup_days, c.attendanceDays)
            )
        }
        if (uiState.canEdit) {
            Spacer(Modifier.height(4.dp))
            // The button is disabled while duplicateBusy is set. Keying remember on c as well as
            // interActor gives each card a lambda bound to its own relationId.
            KitPrimaryButton(
                text = stringResource(Res.string.dup_remove_copy),
                enabled = !uiState.duplicateBusy,
                onClick = remember(interActor, c) { { interActor.askRemoveCopy(c.relationId) } }
            )
        }
    }
}

/**
 * Draws one label/value row used by every copy fact.
 */
@Composable
private fun Fact(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        // The fixed 110dp label width lines up the values of all rows in a card.
        Text(
            label,
            modifier = Modifier.width(110.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.small
        )
        // The value takes the remaining width. Top alignment keeps a wrapped value, such as a long
        // fee list, level with the label's first line.
        Text(
            value,
            modifier = Modifier.weight(1f),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.medium.small
        )
    }
}
