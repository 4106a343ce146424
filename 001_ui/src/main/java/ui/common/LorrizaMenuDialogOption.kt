/*
 * Describes one menu dialog entry: title, optional description, an optional drawable or vector
 * icon, and its click action.
 */
package ui.common

import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.DrawableResource

data class LorrizaMenuDialogOption(
    val icon: DrawableResource? = null,
    val imageVector: ImageVector? = null,
    val title: String,
    val description: String? = null,
    val onClick: () -> Unit,
)
