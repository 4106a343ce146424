/*
 * Holds one shared empty composable row-content slot in a mutable property.
 */
package ui.kit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsTalkKt {
  // Empty row content slot
  internal var `lambda_-175212696`: (@Composable RowScope.() -> Unit) = {}


}
