/*
 * Renders tappable pill-shaped chips laid out in a wrapping row: one kind shows a label with a
 * delete icon, and one kind adds a new entry. ChipsRow supplies the container. EntityChip and
 * AddChip share the same outer padding, shape and tint steps so they line up when placed side by
 * side in it.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.remove
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.primary
import utils.p_y_Sm

// Chips row and base chip components

@Composable
fun ChipsRow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // FlowRow moves chips onto a new line when the width runs out. It adds no spacing of its own,
    // so each chip supplies its own end and bottom gap.
    FlowRow(
        modifier = modifier
            .fillMaxWidth()
            .p_y_Sm(),
    ) {
        content()
    }
}

@Composable
fun EntityChip(
    text: String,
    onClick: (() -> Unit)? = null,
    onDelete: () -> Unit,
) {
    // When onClick is null, the chip body gets no click handler, so only the close icon reacts to
    // taps.
    val clickModifier = if (onClick != null) Modifier.clickable { onClick() } else Modifier
    // The order of these steps matters. The outer padding forms the gap outside the pill. Clipping
    // before background and clickable keeps the tint and ripple inside the rounded shape. The
    // inner padding after clickable makes the padded area tappable. RoundedCornerShape(50) means
    // 50 percent, which gives fully rounded ends.
    val chipModifier = Modifier
        .padding(start = 0.dp, top = 0.dp, end = 6.dp, bottom = 6.dp)
        .clip(RoundedCornerShape(50))
        .background(LorrizaAppTheme.colors.primary.copy(alpha = 0.10f))
        .then(clickModifier)
        .padding(start = 12.dp, top = 6.dp, end = 6.dp, bottom = 6.dp)
    Row(
        modifier = chipModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            style = LorrizaAppTheme.textStyles.medium.small.primary
        )
        // The icon has its own clickable, so a tap on it runs onDelete instead of the chip's
        // onClick.
        Icon(
            Icons.Default.Close,
            contentDescription = stringResource(Res.string.remove),
            modifier = Modifier
                .padding(start = 4.dp)
                .then(Modifier.size(14.dp))
                .then(Modifier.clickable { onDelete() }),
            tint = LorrizaAppTheme.colors.error
        )
    }
}

@Composable
fun AddChip(onClick: () -> Unit) {
    // This uses the same layout chain as EntityChip, except the whole chip is always clickable.
    val chipModifier = Modifier
        .padding(start = 0.dp, top = 0.dp, end = 6.dp, bottom = 6.dp)
        .clip(RoundedCornerShape(50))
        .background(LorrizaAppTheme.colors.overlayDark10)
        .clickable { onClick() }
        .padding(horizontal = 12.dp, vertical = 6.dp)
    Row(
        modifier = chipModifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The description is null because the text next to the icon already labels the chip.
        Icon(
            Icons.Default.Add,
            contentDescription = null,
            Modifier.then(Modifier.size(14.dp)),
            LorrizaAppTheme.colors.textColorDark
        )
        // The leading space separates the label from the icon, since the Row sets no spacing
        // between them.
        Text(
            text = " ${stringResource(Res.string.add)}",
            style = LorrizaAppTheme.textStyles.medium.small.dark,
        )
    }
}
