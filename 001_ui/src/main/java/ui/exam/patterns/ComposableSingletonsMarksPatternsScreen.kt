/*
 * Keeps one composable lambda, created once inside this object, that draws the outlined week-view
 * icon in the kit's violet tint for reuse by callers.
 */
package ui.exam.patterns

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ViewWeek
import androidx.compose.runtime.Composable
import ui.kit.KitIconSquare
import ui.kit.KitTints

object ComposableSingletonsMarksPatternsScreen {
  internal val patternsIcon: @Composable () -> Unit = @Composable {
    KitIconSquare(
        icon = Icons.Outlined.ViewWeek,
        tint = KitTints.violet,
    )
  }
}
