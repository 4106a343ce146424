/*
 * Draws the app's back-arrow drawable at a square size, tinted with the given colour.
 */
package ui.common

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_back_arrow
import org.jetbrains.compose.resources.painterResource

/** The back arrow; turned by 180 degrees it points forward. */
@Composable
fun IconBack(size: Dp, tint: Color, modifier: Modifier = Modifier) {
    // contentDescription is null, so accessibility services skip the icon. Any spoken label has to
    // come from the control around it.
    Icon(painterResource(Res.drawable.ic_back_arrow), contentDescription = null, tint = tint, modifier = modifier.size(size))
}
