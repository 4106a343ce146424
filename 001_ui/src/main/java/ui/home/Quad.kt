/*
 * Holds an icon, its tint, a title and a hint together as one immutable value with structural
 * equality.
 */
package ui.home

import androidx.compose.ui.graphics.vector.ImageVector
import ui.kit.KitTint

internal data class Quad(val icon: ImageVector, val tint: KitTint, val title: String, val hint: String)
