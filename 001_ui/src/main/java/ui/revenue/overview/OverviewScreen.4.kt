package ui.revenue.overview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ov_change_down
import lorriza.composeapp.generated.resources.ov_change_up
import lorriza.composeapp.generated.resources.ov_spent
import lorriza.composeapp.generated.resources.ov_year_before
import lorriza.composeapp.generated.resources.rev_sec_collected
import ui.theme.LorrizaAppTheme

@Composable
private fun Arrow(icon: ImageVector, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(32.dp)
            .clip(CircleShape)
            .background(LorrizaAppTheme.colors.background)
            .alpha(if (enabled) 1f else 0.35f)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = LorrizaAppTheme.colors.textColorDark)
    }
}

@Composable
private fun Dot(color: Color, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(color))
        Text(text, modifier = Modifier.padding(start = 6.dp), color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.medium.extraSmall)
    }
}

/** Compares this period with its equivalent one (last month, or the year before). */
@Composable
private fun Change(s: OverviewUiState, lastMonthName: String?) {
    val (now, before) = OverviewRules.periodTotals(s) to OverviewRules.previousTotals(s)
    val (current, previous) = if (s.seeIn) now.moneyIn to before.moneyIn else now.moneyOut to before.moneyOut
    // When OverviewRules.change gives no percentage, the composable returns early and nothing is
    // drawn.
    val pct = OverviewRules.change(current, previous) ?: return
    val concept = stringResource(if (s.seeIn) Res.string.rev_sec_collected else Res.string.ov_spent)
    // A null month name means the comparison is with the year before.
    val since = lastMonthName ?: stringResource(Res.string.ov_year_before)
    // Zero change counts as good for both money in and money out.
    val good = if (s.seeIn) pct >= 0 else pct <= 0  // charging more is good; spending more isn't
    // The sign is carried by the string choice, so the number is shown unsigned: -12 picks the
    // down text with "12%", and 0 picks the up text.
    val text = stringResource(
        if (pct >= 0) Res.string.ov_change_up else Res.string.ov_change_down,
        concept, "${abs(pct)}%", since,
    )
    Text(
        text,
        color = if (good) getInTint().solid else getOutTint().solid,
        style = LorrizaAppTheme.textStyles.medium.small,
    )
}
