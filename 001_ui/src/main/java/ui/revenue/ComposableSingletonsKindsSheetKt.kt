/*
 * Keeps one Compose lambda that draws the outlined edit icon at 18 dp in the theme's light text
 * colour, with no content description. The same instance is reused wherever the kinds sheet shows
 * the icon.
 */
package ui.revenue

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsKindsSheetKt {
    // Edit icon used in the kinds sheet.
    internal val editIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Edit,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = LorrizaAppTheme.colors.textColorLight,
        )
    }
}
