/*
 * Draws a two-option toggle: a bordered row showing both strings of the pair, where the option
 * equal to checkedItem gets a primary background and onPrimary text. It keeps no state, so a tap
 * only reports that string through onCheckedChange, and the caller must pass it back as
 * checkedItem to move the highlight.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme
import utils.p_Sm
import utils.p_x_Md
import utils.p_y_Sm
import utils.lorrizaBorder

/**
 * If checkedItem matches neither string, both options look unselected; if both strings are equal,
 * both highlight together.
 */
@Composable
fun LorriZaSwitch(
    modifier: Modifier = Modifier,
    checkedItem: String,
    list: Pair<String, String>,
    onCheckedChange: (String) -> Unit,
) {
    // p_Sm is applied both before and after lorrizaBorder, so spacing sits outside and inside the
    // border.
    Row(
        modifier = modifier
            .p_Sm()
            .lorrizaBorder(LorrizaAppTheme.colors.primary)
            .p_Sm(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Clipping before clickable keeps the tap ripple inside the 10.dp rounded shape, and
        // padding after clickable keeps the padded area tappable.
        Text(
            text = list.first,
            style = LorrizaAppTheme.textStyles.normal.regular,
            color = if (checkedItem == list.first) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(if (checkedItem == list.first) LorrizaAppTheme.colors.primary else Color.Transparent, RoundedCornerShape(10.dp))
                .clickable(onClick = { onCheckedChange(list.first) })
                .p_y_Sm()
                .p_x_Md(),
        )
        Text(
            text = list.second,
            style = LorrizaAppTheme.textStyles.normal.regular,
            color = if (checkedItem == list.second) LorrizaAppTheme.colors.onPrimary else LorrizaAppTheme.colors.textColorMedium,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(if (checkedItem == list.second) LorrizaAppTheme.colors.primary else Color.Transparent, RoundedCornerShape(10.dp))
                .clickable(onClick = { onCheckedChange(list.second) })
                .p_y_Sm()
                .p_x_Md(),
        )
    }
}
