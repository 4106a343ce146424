/*
 * Bundles one vector icon with one tint, both fixed at construction.
 */
package ui.lessonPlan

import androidx.compose.ui.graphics.vector.ImageVector
import ui.kit.KitTint

class StatusLook(val icon: ImageVector, val tint: KitTint)
