/*
 * Draws a row of equal-width tappable segments, one per option label, and highlights the one whose
 * position equals selectedIndex. The caller owns the selection: a tap only reports its index
 * through onSelect, and the highlight moves once the caller passes that index back in. Background
 * and text colors then animate toward their new targets.
 */
package ui.common

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme
import utils.smallShape
import utils.lorrizaBorder

/**
 * A segmented bar with [options], the [selectedIndex] of which is filled
 * with the primary color.
 */
@Composable
fun SegmentedTabBar(
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .lorrizaBorder()
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A segment's position in options is its index. If selectedIndex matches no position (for
        // example -1 or options.size), no segment is highlighted.
        options.forEachIndexed { index, label ->
            val isSelected = index == selectedIndex
            // Unselected segments are transparent, so the surrounding bordered row shows through
            // them.
            val background by animateColorAsState(
                targetValue = if (isSelected) {
                    LorrizaAppTheme.colors.primary
                } else {
                    Color.Transparent
                },
                label = "segBg",
            )
            val foreground by animateColorAsState(
                targetValue = if (isSelected) {
                    LorrizaAppTheme.colors.onPrimary
                } else {
                    LorrizaAppTheme.colors.textColorMedium
                },
                label = "segFg",
            )
            // weight(1f) gives every segment the same width; with three options, each gets a third
            // of the row after the two 4.dp gaps. clip comes before background and clickable, so
            // both the fill and the touch ripple follow smallShape.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(smallShape)
                    .background(background)
                    .clickable { onSelect(index) }
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = label,
                    color = foreground,
                    style = if (isSelected) LorrizaAppTheme.textStyles.semiBold.small else LorrizaAppTheme.textStyles.normal.small
                )
            }
        }
    }
}
