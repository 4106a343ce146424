/*
 * Pairs a string key with a drawable image and a string-resource label.
 */
package ui.certificate

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

internal class DesignTile(
  val key: String,
  val image: DrawableResource,
  val label: StringResource,
)
