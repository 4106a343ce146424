/*
 * Bundles an icon, a label, a click callback and a danger flag defaulting to false.
 */
package ui.chat.chatDetail

import androidx.compose.ui.graphics.vector.ImageVector

class MessageAction(
    val icon: ImageVector,
    val label: String,
    val danger: Boolean = false,
    val onClick: () -> Unit,
)
