/*
 * Holds one quick action: its label, icon, tint colour and click handler.
 */
package ui.studentApp.home.components

import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

data class QuickActionItem(
    val label: String,
    val icon: DrawableResource,
    val tint: Color,     // accent colour for icon tint
    val onClick: () -> Unit,
)
