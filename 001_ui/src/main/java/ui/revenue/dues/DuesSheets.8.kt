/*
 * Renders a scrollable bottom sheet for one student's unpaid fees and sends every tap to a
 * DuesInterActor method, usually keyed by the student's id. DueStudentSheet takes the pending
 * total and its start day from DuesRules and lists each fee line with a positive amount, plus any
 * late fee. It then chooses which reminder, slip, call, profile and collect actions to show from
 * the theme's contact-permission flag and from flags on DuesUiState. The private composables below
 * draw the label-and-amount rows, the equal-width reminder tiles and the full-width link rows.
 */
package ui.revenue.dues

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Sms
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.domain.model.StudentDueItem

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.rev_call
import lorriza.composeapp.generated.resources.rev_collect_now
import lorriza.composeapp.generated.resources.rev_father
import lorriza.composeapp.generated.resources.rev_in_app
import lorriza.composeapp.generated.resources.rev_late_fee
import lorriza.composeapp.generated.resources.rev_open_profile
import lorriza.composeapp.generated.resources.rev_owes
import lorriza.composeapp.generated.resources.rev_owes_since
import lorriza.composeapp.generated.resources.rev_remind
import lorriza.composeapp.generated.resources.rev_slip_download
import lorriza.composeapp.generated.resources.rev_slip_making
import lorriza.composeapp.generated.resources.rev_slip_whatsapp
import lorriza.composeapp.generated.resources.sms
import lorriza.composeapp.generated.resources.whatsapp

import ui.common.ProfileImage
import ui.kit.KitSecondaryButton
import ui.kit.dayLabel
import ui.kit.rupees
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

@Composable
fun DueStudentSheet(
    due: StudentDueItem,
    uiState: DuesUiState,
    interActor: DuesInterActor,
) {
    // The result may be null; the first money row then falls back to the plain owes label instead
    // of the dated one.
    val since = DuesRules.since(due)
    // Fee entries whose amount is zero or below are dropped, so this list can be empty and leave
    // only the total row, plus the late-fee row if there is one.
    val lines = due.dueFeeItemDataList.filter { it.dueFeeAmount > 0 }

    // Scrolling is applied before padding, so the 16dp inset scrolls with the content instead of
    // staying fixed at the edges.
    Column(
        modifier = Modifier.fillMaxWidth()
            .bottomBarBackground(color = LorrizaAppTheme.colors.cardBackgroundColor)
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // People.
        Row(verticalAlignment = Alignment.CenterVertically) {
            ProfileImage(
                modifier = Modifier.size(48.dp).clip(CircleShape),
                url = due.pic,
                gender = due.gender,
            )
            // Weight gives the text column all the width left after the 48dp picture, so a long
            // name is cut to one line instead of pushing the row.
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                Text(
                    due.name, style = LorrizaAppTheme.textStyles.semiBold.large,
                    color = LorrizaAppTheme.colors.textColorDark,
                    maxLines = 1,
                )
                // listOfNotNull drops the father part when it is null or blank, and the number
                // when it is blank or contacts are hidden. With both present the text is the
                // formatted father label, " · ", then the number. With neither it is empty, and
                // the check below skips the Text.
                val who = listOfNotNull(
                    due.father?.takeIf { it.isNotBlank() }?.let { stringResource(Res.string.rev_father, it) },
                    due.mobileT.takeIf { it.isNotBlank() && LorrizaAppTheme.sharePref.canSeeStudentContact },
                ).joinToString(" · ")
                if (who.isNotBlank()) {
                    Text(
                        who, style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorLight,
                        maxLines = 1,
                    )
                }
            }
        }

        // The amount pending.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(LorrizaAppTheme.colors.absentCard)
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The headline amount comes from DuesRules.owed rather than from adding up the rows
            // drawn below it.
            MoneyLine(
                label = since?.let { stringResource(Res.string.rev_owes_since, dayLabel(it)) } ?: stringResource(Res.string.rev_owes),
                amount = rupees(DuesRules.owed(due)),
                bold = true,
            )
            // Each label joins batch and category names after removing blanks and repeats. For
            // example, "Class 5" and "Tuition" give "Class 5 · Tuition", two equal names give one,
            // and two blanks give an empty label beside the amount.
            lines.forEach { l ->
                MoneyLine(
                    label = listOf(l.batchName, l.feeCategoryName).filter { it.isNotBlank() }.distinct()
                        .joinToString(" · "),
                    amount = rupees(l.dueFeeAmount),
                )
            }
            // A late-fee row appears only for a positive total.
            if (due.totalLateFee > 0) {
                MoneyLine(
                    label = stringResource(Res.string.rev_late_fee),
                    amount = rupees(due.totalLateFee),
                )
            }
        }

        // Ways to remind them.
        Text(
            text = stringResource(Res.string.rev_remind),
            style = LorrizaAppTheme.textStyles.medium.small,
            color = LorrizaAppTheme.colors.textColorLight,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The permission is read once for both tiles. WhatsApp needs mobileW and SMS needs
            // mobileT, while the in-app tile is always shown, so the row holds one to three tiles
            // that split the width evenly.
            val canContact = LorrizaAppTheme.sharePref.canSeeStudentContact
            if (canContact && due.mobileW.isNotBlank()) {
                WayButton(Icons.AutoMirrored.Outlined.Chat, stringResource(Res.string.whatsapp)) {
                    interActor.remindWhatsApp(due.studentId)
                }
            }
            if (canContact && due.mobileT.isNotBlank()) {
                WayButton(Icons.Outlined.Sms, stringResource(Res.string.sms)) {
                    interActor.remindSms(due.studentId)
                }
            }
            WayButton(Icons.Outlined.NotificationsActive, stringResource(Res.string.rev_in_app)) {
                interActor.remindApp(due.studentId)
            }
        }

        // The slip and the rest.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(LorrizaAppTheme.colors.surfaceVariant),
        ) {
            // While a slip is being made, one row with an empty click handler replaces both the
            // send and the download rows, so tapping it starts nothing.
            if (uiState.makingSlip) {
                LinkRow(Icons.Outlined.Description, stringResource(Res.string.rev_slip_making)) {}
            } else {
                if (LorrizaAppTheme.sharePref.canSeeStudentContact && due.mobileW.isNotBlank()) {
                    LinkRow(Icons.Outlined.Description, stringResource(Res.string.rev_slip_whatsapp)) {
                        interActor.sendSlip(due.studentId)
                    }
                }
                LinkRow(Icons.Outlined.Download, stringResource(Res.string.rev_slip_download)) {
                    interActor.downloadSlip(due.studentId)
                }
            }
            // The call row uses the same mobileT shown in the header, and it passes the number
            // itself rather than the student id.
            if (LorrizaAppTheme.sharePref.canSeeStudentContact && due.mobileT.isNotBlank()) {
                LinkRow(Icons.Outlined.Call, stringResource(Res.string.rev_call)) { interActor.call(due.mobileT) }
            }
            // The profile link and the collect button below are gated by flags on the UI state,
            // not by the contact permission.
            if (uiState.canSeeStudents) {
                LinkRow(Icons.Outlined.Person, stringResource(Res.string.rev_open_profile)) {
                    interActor.openStudent(due.studentId)
                }
            }
        }

        if (uiState.canCollect) {
            KitSecondaryButton(stringResource(Res.string.rev_collect_now)) { interActor.collect(due.studentId) }
        }
    }
}

/**
 * The label takes all the width left over and wraps to at most two lines with an ellipsis, while
 * the amount keeps its natural width. Amounts therefore stay right-aligned and are never cut. The
 * bold flag only changes the label's style.
 */
@Composable
private fun MoneyLine(label: String, amount: String, bold: Boolean = false) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = if (bold) LorrizaAppTheme.textStyles.medium.regular else LorrizaAppTheme.textStyles.normal.small,
            color = LorrizaAppTheme.colors.textColorDark,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = amount,
            style = LorrizaAppTheme.textStyles.medium.small,
            color = LorrizaAppTheme.colors.textColorDark,
        )
    }
}

/**
 * Declared on RowScope so it can use weight(1f) and take an equal share of the reminder row. Clip
 * comes before background and clickable so the fill and the press ripple follow the rounded
 * corners, and padding comes last so it sits inside the touch area.
 */
@Composable
private fun RowScope.WayButton(icon: ImageVector, label: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.weight(1f)
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.surfaceVariant)
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Icon(icon, contentDescription = label, tint = LorrizaAppTheme.colors.textColorDark, modifier = Modifier.size(20.dp))
        Text(label, style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight)
    }
}

/**
 * Clickable is applied before padding, so the whole padded full-width row responds to touch, not
 * just the icon and text.
 */
@Composable
private fun LinkRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Icon(icon, contentDescription = label, tint = LorrizaAppTheme.colors.textColorLight, modifier = Modifier.size(18.dp))
        Text(label, style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorDark)
    }
}
