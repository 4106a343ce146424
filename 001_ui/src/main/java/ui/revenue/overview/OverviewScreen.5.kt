package ui.revenue.overview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ov_due_from
import lorriza.composeapp.generated.resources.ov_due_now
import ui.kit.currencyIcon
import ui.kit.shownRupees
import ui.theme.LorrizaAppTheme

// The due-amount card: a tappable row with a currency icon, the
// due label and count, the amount, and an arrow.
@Composable
private fun DueCard(s: OverviewUiState, onOpen: () -> Unit) {
    // Clip comes before background and clickable so the fill and the press ripple keep the rounded
    // corners; padding comes after clickable so the whole card, padding included, takes taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .clickable(onClick = onOpen)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(getOutTint().soft),
            contentAlignment = Alignment.Center,
        ) {
            Icon(currencyIcon, null, Modifier.size(22.dp), tint = getOutTint().solid)
        }
        // Weight 1 gives this column all leftover width, which keeps the amount and arrow pinned
        // to the right edge.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(stringResource(Res.string.ov_due_now), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
            // The student count is hidden while loading rather than showing an unknown value.
            if (!s.dueLoading) Caption(stringResource(Res.string.ov_due_from, s.dueStudents))
        }
        // Only a positive due gets the out tint; zero or negative uses the dark text color.
        Text(if (s.dueLoading) "…" else shownRupees(s.due), color = if (s.due > 0) getOutTint().solid else LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.large)
        Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, null, Modifier.size(20.dp), tint = LorrizaAppTheme.colors.textColorLight)
    }
}
