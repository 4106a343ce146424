/*
 * Holds one selectable option: a typed value plus its icon and display name.
 */
package ui.settings

import androidx.compose.ui.graphics.vector.ImageVector

internal class IconChoice<T>(val value: T, val icon: ImageVector, val name: String)
