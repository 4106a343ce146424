package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_bar_due
import lorriza.composeapp.generated.resources.fs_bar_extra
import lorriza.composeapp.generated.resources.fs_bar_received
import lorriza.composeapp.generated.resources.fs_received_of
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/**
 * Monthly-lump bar: a single solid track. The paid portion fills green,
 * the unpaid remainder is marked red. The caption below reads "₹received
 * of ₹monthly".
 */
@Composable
internal fun LumpBar(f: FeeStoryItem) {
    // No charge for the month → treat as fully settled (whole 1 unit green).
    val paid = if (f.amount > 0) (f.received / f.amount).coerceIn(0.0, 1.0) else 1.0
    // Negative when under-paid; for example, 1250 received of 1000 gives 250 extra.
    val extra = f.received - f.amount
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(
            // Fixed-height track; over-payment is shown in the paid label
            // rather than by widening the track.
            modifier = Modifier
                .fillMaxWidth()
                .height(34.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(if (f.owed > 0) red.soft else LorrizaAppTheme.colors.surfaceVariant)
                .border(1.5.dp, if (f.owed > 0) red.solid else green.solid, RoundedCornerShape(10.dp)),
        ) {
            // Paid segment — holds at `paid` (always ≤1, never `paid + extra`), so
            // the track never widens/shifts no matter how big the over-payment is.
            if (paid > 0) {
                // Compose rejects a weight of zero or less, so this guard keeps a fully unpaid
                // month from crashing; for example, received 400 of 1000 gives green 0.4 and red
                // 0.6.
                Box(
                    Modifier
                        .fillMaxHeight()
                        .weight(paid.toFloat())
                        .background(green.soft),
                    contentAlignment = Alignment.Center,
                ) {
                    // When over-paid, show both the received total and the overage.
                    val label = if (extra > 0.01) {
                        // The 0.01 threshold keeps a rounding leftover from being shown as an
                        // overage.
                        stringResource(Res.string.fs_bar_extra, rupees(f.received), rupees(extra))
                    } else {
                        stringResource(Res.string.fs_bar_received, rupees(f.received))
                    }
                    Text(
                        label, color = green.solid,
                        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Unpaid remainder.
            if (paid < 1.0) {
                // Guarded for the same reason: a zero weight throws, and a settled month leaves 1
                // - paid at 0.
                Box(
                    Modifier.fillMaxHeight().weight((1 - paid).toFloat()),
                    contentAlignment = Alignment.Center,
                ) {
                    // Reached only when amount > 0 and received < amount, so the due figure is
                    // positive.
                    Text(
                        stringResource(Res.string.fs_bar_due, rupees(f.amount - f.received)),
                        color = red.solid, style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
        // Uses raw amounts, not the clamped ratio, so over-payment still shows here in full.
        Text(
            stringResource(Res.string.fs_received_of, rupees(f.received), rupees(f.amount)),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}
