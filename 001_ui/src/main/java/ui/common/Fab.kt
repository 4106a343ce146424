/*
 * Draws a 64 dp floating action button with 18 dp rounded corners in the theme's primary color. It
 * shows a 24 dp icon tinted with the on-primary color, and the icon defaults to the add symbol.
 */
package ui.common

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

@Composable
fun Fab(
    modifier: Modifier = Modifier,
    imageVector: ImageVector = Icons.Default.Add,
    onClick: () -> Unit,
) {
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier.width(64.dp).height(64.dp),
        shape = RoundedCornerShape(18.dp),
        backgroundColor = LorrizaAppTheme.colors.primary
    ) {
        // Because contentDescription is null, accessibility services get no label for this icon.
        Icon(
            imageVector,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = LorrizaAppTheme.colors.onPrimary
        )
    }
}
