package ui.common

import androidx.compose.ui.graphics.Color

/**
 * A progress row: a fill holding [fraction] in [color], with an optional
 * [label].
 */
data class CardProgress(
    val fraction: Float,
    val color: Color,
    val label: String? = null,
)
