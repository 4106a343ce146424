/*
 * Holds two composable lambdas as object-level values, so each is built once and shared by every
 * caller: a column body that draws nothing and a round check badge.
 */
package ui.startUp.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsSignInLayoutKt {
  // Empty column content
  val emptyColumnContent: @Composable ColumnScope.() -> Unit = {
  }

  /**
   * Draws a 26 dp circle in playGreen with the check icon in onPrimary. Background is applied
   * before padding, so the circle fills the full 26 dp while the icon is inset to 26 − 2×4 = 18
   * dp.
   */
  val checkBadge: @Composable () -> Unit = {
    Icon(imageVector = Icons.Outlined.Check,
        contentDescription = null, modifier = Modifier.size(size = 26.dp).background(color = LorrizaAppTheme.colors.playGreen,
          shape = CircleShape).padding(all = 4.dp), tint = LorrizaAppTheme.colors.onPrimary)
  }
}
