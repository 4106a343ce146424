/*
 * Describes one settings row: key, icon, tint, title, hint and click action; value and pill stay
 * null unless given, and pill pairs a label with its KitTint.
 */
package ui.settings

import androidx.compose.ui.graphics.vector.ImageVector
import ui.kit.KitTint

internal class SettingRow(
    val key: String, val icon: ImageVector, val tint: KitTint,
    val title: String, val hint: String, val value: String? = null,
    val pill: Pair<String, KitTint>? = null, val danger: Boolean = false,
    val onClick: () -> Unit,
)
