package ui.revenue.collected

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.kit.money
import ui.theme.LorrizaAppTheme

// Draws one split cell: a bordered card holding a small label above a money amount.
@Composable
private fun RowScope.SplitCell(label: String, amount: Double) {
    // One shape feeds both clip and border so the rounded background and the outline share the
    // same corners.
    val shape = RoundedCornerShape(12.dp)
    // Weight 1 splits the Row's width evenly among cells; padding comes last so it sits inside the
    // border.
    Column(
        modifier = Modifier
            .weight(1f)
            .clip(shape)
            .background(color = LorrizaAppTheme.colors.cardBackgroundColor)
            .border(width = 1.dp, color = LorrizaAppTheme.colors.overlayDark10, shape = shape)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both texts are held to one line so long values cannot make cells different heights.
        Text(
            text = label,
            color = LorrizaAppTheme.colors.textColorLight,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
        Text(
            text = money(amount),
            color = LorrizaAppTheme.colors.textColorDark,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.semiBold.regular
        )
    }
}
