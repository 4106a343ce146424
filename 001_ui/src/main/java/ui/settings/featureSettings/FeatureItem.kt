/*
 * Holds the data for one feature-settings row: text, icon, accent colour, on/off state and the
 * callback a toggle invokes.
 */
package ui.settings.featureSettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import org.jetbrains.compose.resources.DrawableResource

/**
 * Each row can nest at most one child row, itself a full FeatureItem.
 */
internal data class FeatureItem(
    val key: String,
    val title: String,
    val description: String,
    val icon: DrawableResource,
    val accent: Color,
    val enabled: Boolean,
    val onToggle: (Boolean) -> Unit,
    val lockedReason: String? = null,
    val child: FeatureItem? = null,
    // Optional extra composable content for the row.
    val extra: (@Composable () -> Unit)? = null,
)
