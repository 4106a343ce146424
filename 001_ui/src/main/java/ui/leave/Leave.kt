package ui.leave

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.leave_approve
import lorriza.composeapp.generated.resources.leave_approved
import lorriza.composeapp.generated.resources.leave_days
import lorriza.composeapp.generated.resources.leave_reject
import lorriza.composeapp.generated.resources.leave_rejected
import lorriza.composeapp.generated.resources.leave_staff
import lorriza.composeapp.generated.resources.leave_waiting
import ui.common.ProfileImage
import ui.kit.KitChip
import ui.kit.KitRowButton
import ui.kit.KitTints
import ui.kit.dayLabel
import ui.leave.model.LeaveItem
import ui.theme.LorrizaAppTheme

/**
 * One leave entry: avatar, subject, summary line, optional reason and a status label, plus review
 * actions for a pending entry the reviewer may act on.
 */
@Composable
internal fun LeaveRow(item: LeaveItem, uiState: LeaveUiState, interActor: LeaveInterActor) {
    val l = item.leave
    // Admins open any row; others open rows that aren't their own, and their own only while pending
    val tappable = uiState.isAdmin || !uiState.isMine(item) || l.status == LeaveStatus.Pending
    // Rows that are not tappable get no clickable modifier at all, so they show no press feedback.
    Column(
        Modifier.fillMaxWidth()
            .then(if (tappable) Modifier.clickable { interActor.openLeave(item) } else Modifier)
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ProfileImage(
                modifier = Modifier.size(44.dp).clip(CircleShape),
                pic = item.subjectPic,
            )
            // weight(1f) lets the text take the leftover width, keeping the status label at the
            // row's end.
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                Text(
                    item.subjectName,
                    color = LorrizaAppTheme.colors.textColorDark,
                    maxLines = 2,
                    style = LorrizaAppTheme.textStyles.medium.small,
                )
                // When subjectBatches is null, who is empty; the blank filter below then drops it,
                // so no leading " · " appears.
                val who = if (l.subjectType == LeaveSubjectType.STAFF)
                    stringResource(Res.string.leave_staff) else item.subjectBatches.orEmpty()
                // A one-day leave shows a single date, e.g. from = to gives "Mon 3" rather than
                // "Mon 3 – Mon 3".
                val span = if (l.fromDate == l.toDate) l.fromDate.dayLabel()
                else "${l.fromDate.dayLabel()} – ${l.toDate.dayLabel()}"
                // Everything at a glance: who · type · when · how long
                val meta = listOf(
                    who,
                    typeLabel(l.leaveType),
                    span,
                    stringResource(Res.string.leave_days, l.fromDate.daysTo(l.toDate)),
                ).filter { it.isNotBlank() }.joinToString(" · ")
                Text(
                    meta,
                    color = LorrizaAppTheme.colors.textColorLight,
                    maxLines = 2,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
                if (!l.reason.isNullOrBlank()) {
                    Text(
                        l.reason.orEmpty(),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        maxLines = 3,
                        style = LorrizaAppTheme.textStyles.normal.small,
                    )
                }
            }
            when (l.status) {
                LeaveStatus.Approved -> Text(
                    stringResource(Res.string.leave_approved),
                    color = LorrizaAppTheme.colors.attendanceStatusPresent,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )

                LeaveStatus.Rejected -> Text(
                    stringResource(Res.string.leave_rejected),
                    color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )

                LeaveStatus.Pending -> Text(
                    stringResource(Res.string.leave_waiting),
                    color = KitTints.amber.solid,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )
            }
        }
        // Approve / Reject for a reviewer while the request is pending and not already being sent
        val id = l.leaveId
        // leaveId is copied into a local so the null check smart-casts it for the click lambdas. A
        // leave without an id never gets review buttons.
        if (l.status == LeaveStatus.Pending && id != null && uiState.canReview(item)) {
            // While this id is in sending, the buttons are hidden entirely, so a second tap cannot
            // submit another review for the same leave.
            if (id !in uiState.sending) {
                // The 56dp start inset is the 44dp avatar plus the text column's 12dp padding, so
                // the buttons line up under the name; change it if either size changes.
                Row(
                    Modifier.padding(top = 8.dp, start = 56.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    KitRowButton(stringResource(Res.string.leave_approve)) {
                        interActor.review(id, LeaveStatus.Approved)
                    }
                    KitChip(stringResource(Res.string.leave_reject), selected = false) {
                        interActor.review(id, LeaveStatus.Rejected)
                    }
                }
            }
        }
    }
}
