/*
 * Draws one attendance total as a rounded, tinted pill with an icon and the count. The tint's
 * alpha picks the foreground color: tints below full opacity get the dark text color, and opaque
 * tints get the status contrast color.
 */
package ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import ui.theme.LocalScreenDimension
import ui.theme.LorrizaAppTheme

@Composable
fun TotalAttendanceCountItem(
    modifier: Modifier,
    tint: Color,
    icon: DrawableResource,
    total: Int
) {
    // Padding before the background leaves a 4dp margin outside the colored shape, and the later
    // padding adds vertical space inside it.
    Row(
        modifier = modifier
            .padding(4.dp)
            .background(
                tint,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription means accessibility services skip the icon, so the count text
        // carries the meaning.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(4.dp).size(LocalScreenDimension.current.smallIconSize),
            tint = if(tint.alpha < 1f) LorrizaAppTheme.colors.textColorDark else LorrizaAppTheme.colors.onStatus
        )
        // The count is shown with plain toString, so 1200 appears as "1200" with no grouping.
        Text(
            modifier = Modifier.padding(4.dp),
            text = total.toString(),
            style = LorrizaAppTheme.textStyles.normal.small,
            color = if(tint.alpha < 1f) LorrizaAppTheme.colors.textColorDark else LorrizaAppTheme.colors.onStatus
        )
    }
}
