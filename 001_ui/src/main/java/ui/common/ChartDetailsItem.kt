/*
 * Draws one row of chart details: a dot in the given color, then a title and two value texts, all
 * in the same small medium text style.
 */
package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import ui.theme.LorrizaAppTheme
import ui.theme.medium
import utils.p_s_Sm
import utils.p_x_Sm
import utils.p_y_Sm

@Composable
fun ChartDetailsItem(
    color: Color,
    title: String,
    value: String,
    partValue: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.p_y_Sm(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Dot(size = LorrizaAppTheme.dimensions.mediumPadding, color = color)
        // The weights split the row width left after the dot in a 3:1:1 ratio, so the title gets
        // three fifths and each value gets one fifth.
        Text(
            title,
            modifier = Modifier.p_s_Sm().weight(3f),
            style = LorrizaAppTheme.textStyles.normal.small.medium
        )
        // Both value columns are end-aligned, so values of different lengths line up at their
        // right edges across stacked rows.
        Text(
            value,
            modifier = Modifier.p_x_Sm().weight(1f),
            textAlign = TextAlign.End,
            style = LorrizaAppTheme.textStyles.normal.small.medium
        )
        Text(
            partValue,
            modifier = Modifier.p_x_Sm().weight(1f),
            textAlign = TextAlign.End,
            style = LorrizaAppTheme.textStyles.normal.small.medium
        )
    }
}
