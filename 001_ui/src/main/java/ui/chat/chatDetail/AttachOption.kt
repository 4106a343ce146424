/*
 * Immutable bundle of icon, label, tint and click callback that describes one attachment choice.
 */
package ui.chat.chatDetail

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

@StabilityInferred(parameters = 1)
internal class AttachOption(
    val icon: ImageVector,
    val label: String,
    val color: Color,
    val onClick: () -> Unit,
)
