/*
 * Builds three pieces of the fee-collection screen: a pill-shaped chip for adding a month, a label
 * for a date range, and a summary bar for the amount due. DueBar reads CollectFeeUiState and draws
 * nothing once a receipt exists. Otherwise it shows stat tiles when money is owed, then a talk
 * card with a nothing-owed line or a read-only notice.
 */
package ui.fee

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cs_add_month
import lorriza.composeapp.generated.resources.due
import lorriza.composeapp.generated.resources.fee_read_only
import lorriza.composeapp.generated.resources.fee_talk_nothing
import lorriza.composeapp.generated.resources.rev_late_fee
import ui.kit.KitStat
import ui.kit.KitTints
import ui.kit.KitStatTiles
import ui.kit.KitTalkCard
import ui.kit.currencyIcon
import ui.kit.monthShort
import ui.kit.rupees
import ui.theme.LorrizaAppTheme
import utils.newLocalDate

@Composable
internal fun AddChip(onClick: () -> Unit) {
    // Clip and border share the same 50% rounded shape, so the chip is a pill; clickable comes
    // after clip, so the touch ripple stays inside it.
    Row(
        modifier = Modifier
            .height(ChipHeight)
            .clip(RoundedCornerShape(50))
            .border(1.dp, LorrizaAppTheme.colors.primary, RoundedCornerShape(50))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the text beside it already names the action.
        Icon(
            imageVector = Icons.Outlined.Add,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = LorrizaAppTheme.colors.primary
        )
        Text(
            text = stringResource(Res.string.cs_add_month),
            modifier = Modifier.padding(start = 4.dp),
            color = LorrizaAppTheme.colors.primary,
            style = LorrizaAppTheme.textStyles.semiBold.small
        )
    }
}

/** Human label for a period: the short month name (`Jun`) for a whole-month
 *  period, a day range (`1 Jun – 15 Jun`) for a custom one; the year is
 *  appended when it is not the current year. */
@Composable
internal fun periodLabel(a: LocalDate, b: LocalDate): String {
    // The year suffix comes only from the end date b, compared with the year of newLocalDate().
    val y = if (b.year != newLocalDate().year) " ${b.year}" else ""
    // This is a whole month when a is the 1st and adding one day to b rolls over to the 1st; for 1
    // Feb to 29 Feb 2024, 29 + 1 gives 1 Mar, but for 1 Jun to 15 Jun it gives 16.
    val wholeMonth =
        a.day == 1 && a.month == b.month && b.plus(DatePeriod(days = 1)).day == 1
    return if (wholeMonth) {
        monthShort(a.month) + y
    } else {
        "${a.day} ${monthShort(a.month)} – ${b.day} ${monthShort(b.month)}$y"
    }
}

@Composable
internal fun DueBar(s: CollectFeeUiState) {
    // An issued receipt hides the whole bar.
    if (s.receiptId != null) return

    // The late-fee tile is added only alongside a positive due, and only when lateDue is also
    // positive.
    if (s.due > 0) {
        val stats = buildList {
            add(KitStat(currencyIcon, rupees(s.due), stringResource(Res.string.due), KitTints.red))
            if (s.lateDue > 0) {
                add(KitStat(Icons.Outlined.Schedule, rupees(s.lateDue), stringResource(Res.string.rev_late_fee), KitTints.amber))
            }
        }
        KitStatTiles(stats)
    }

    val lines = buildList {
        // The greeting uses the first word of the trimmed student name; a one-word name is used
        // whole, since substringBefore returns the full string when no space is found.
        if (s.due <= 0) add(
            stringResource(Res.string.fee_talk_nothing, s.studentName.trim().substringBefore(' '))
        )
        if (!s.canCollect) add(stringResource(Res.string.fee_read_only))
    }
    // The card is shown only when at least one line applies, so a collectable positive due gives
    // tiles alone.
    if (lines.isNotEmpty()) KitTalkCard(lines)
}
