/*
 * Renders one tappable card row summarising an enrolment that has ended, reading its amounts from
 * an EnrolmentFees value. A tap anywhere on the row calls the caller's onOpen, and the owed amount
 * alone decides which subtitle string and colour appear.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sp_ended_owes
import lorriza.composeapp.generated.resources.sp_ended_paid
import ui.kit.KitIconSquare
import ui.kit.KitTint
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

// Row for a finished enrolment: batch name, end date with the amount owed or paid, and a chevron.
@Composable
internal fun EndedRow(e: EnrolmentFees, onOpen: () -> Unit) {
    // Clip comes before background and clickable, so both the fill and the touch ripple follow the
    // 12dp rounded corners; padding comes last so the clickable area covers the whole card.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .clickable(onClick = onOpen)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon square uses one colour twice: full strength for the glyph and 12% alpha for its
        // backdrop.
        KitIconSquare(
            Icons.Outlined.Groups, KitTint(
                LorrizaAppTheme.colors.attendanceStatusUnMark,
                LorrizaAppTheme.colors.attendanceStatusUnMark.copy(alpha = 0.12f)
            )
        )
        // weight(1f) gives the text column all width left after the icon and chevron, so long text
        // is cut to one line rather than pushing the chevron out.
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = 12.dp)
        ) {
            Text(
                e.batchName,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
                maxLines = 1
            )
            // A missing end date becomes an empty string, so the subtitle is still formatted, just
            // without a date.
            val end = e.endDate?.let { dayMonth(it) } ?: ""
            // Any positive owed amount, even 0.01, picks the owes message with the owed figure;
            // zero or negative shows the paid message with the collected total.
            val sub = if (e.owed > 0.0)
                stringResource(Res.string.sp_ended_owes, end, rupees(e.owed))
            else
                stringResource(Res.string.sp_ended_paid, end, rupees(e.collected))
            // The colour repeats the owed > 0.0 test, so the owes text appears in the
            // absent-status colour.
            Text(
                sub,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = if (e.owed > 0.0) LorrizaAppTheme.colors.attendanceStatusAbsent else LorrizaAppTheme.colors.textColorLight,
                maxLines = 1
            )
        }
        Icon(
            Icons.Outlined.ChevronRight,
            null,
            tint = LorrizaAppTheme.colors.textColorLight
        )
    }
}
