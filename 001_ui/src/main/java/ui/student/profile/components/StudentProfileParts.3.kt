/*
 * Renders one composable row that pairs a primary-tinted icon with a stacked title and value.
 * Every color, size and text style comes from LorrizaAppTheme.
 */
package ui.student.profile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import ui.theme.LorrizaAppTheme
import utils.p_Sm
import utils.p_s_Sm
import utils.p_t_Es

// Lays out an icon beside a title and a value.
@Composable
fun TitleValueItem(
    icon: DrawableResource,
    title: String,
    value: String,
    modifier: Modifier = Modifier
) {
    // The caller's modifier applies only to this outer Row, because each child starts from a fresh
    // Modifier. Vertical centring keeps the icon level with the middle of the two texts.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative for accessibility.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .p_Sm()
                .size(
                    LorrizaAppTheme.dimensions.smallIconSize
                ),
            tint = LorrizaAppTheme.colors.primary
        )
        Column(
            modifier = Modifier.p_s_Sm(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title uses extraSmall in a medium color, while the value below uses small in a
            // dark color, so the value stands out.
            Text(
                text = title,
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
            Text(
                text = value,
                modifier = Modifier.p_t_Es(),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.normal.small
            )
        }
    }
}
