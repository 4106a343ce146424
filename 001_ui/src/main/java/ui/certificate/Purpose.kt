/*
 * Bundles a plain-text label, a resource text, an icon vector and its tint colour.
 */
package ui.certificate

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.StringResource

internal class Purpose(
  val label: String,
  val text: StringResource,
  val icon: ImageVector,
  val tint: Color,
)
