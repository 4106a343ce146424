/*
 * Draws a filter row for any enum type: a label on the left and, pushed to the right edge, one
 * bordered chip per enum constant. The chip whose constant equals selectedType is drawn with the
 * theme's primary border, text and tinted fill, and the others use the neutral colours. Tapping a
 * chip passes its constant to action, so the caller keeps the selection and sends it back as
 * selectedType to recolour the chips.
 */
package ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

/**
 * The function is inline with a reified T so enumValues<T>() can list the constants at runtime,
 * and action is crossinline because it is called from inside the clickable lambda.
 */
@Composable
inline fun <reified T : Enum<T>> filterView(
    modifier: Modifier = Modifier,
    label: String,
    selectedType: T,
    crossinline action: (T) -> Unit,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = if (this == selectedType) {
                LorrizaAppTheme.colors.primary
            } else {
                LorrizaAppTheme.colors.textColorMedium
            },
            style = LorrizaAppTheme.textStyles.medium.small
        )
        // weight(1f) gives this inner row all width left after the label, so Arrangement.End
        // pushes the chips to the right edge.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Constants are drawn in declaration order; index 0 gets only end padding, so the
            // first chip has no start padding. With three constants, each later gap is two
            // smallPadding widths: end of one chip plus start of the next.
            enumValues<T>().forEachIndexed { index, type ->

                val localModifier: Modifier = if (index == 0) {
                    Modifier.padding(end = LorrizaAppTheme.dimensions.smallPadding)
                } else {
                    Modifier.padding(horizontal = LorrizaAppTheme.dimensions.smallPadding)
                }

                // Padding comes first, so border, fill and click area all sit inside the spacing.
                // Clip comes before clickable, which keeps the ripple inside the rounded corners.
                Row(
                    modifier = Modifier.then(localModifier)
                        .border(
                            width = 1.dp,
                            color = if (type == selectedType) {
                                LorrizaAppTheme.colors.primary
                            } else {
                                LorrizaAppTheme.colors.borderColor
                            },
                            shape = RoundedCornerShape(LorrizaAppTheme.dimensions.smallPadding)
                        )
                        .background(
                            if (type == selectedType) {
                                LorrizaAppTheme.colors.primary.copy(alpha = 0.2f)
                            } else {
                                LorrizaAppTheme.colors.cardBackgroundColor
                            },
                            shape = RoundedCornerShape(LorrizaAppTheme.dimensions.smallPadding)
                        )
                        .clip(shape = RoundedCornerShape(LorrizaAppTheme.dimensions.smallPadding))
                        .clickable { action(type) }
                    ,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = type.name,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = if (type == selectedType) {
                            LorrizaAppTheme.colors.primary
                        } else {
                            LorrizaAppTheme.colors.textColorMedium
                        },
                        style = LorrizaAppTheme.textStyles.normal.small
                    )
                }
            }
        }
    }

}
