package ui.common

import androidx.compose.ui.graphics.Color

/**
 * A card value. [caption] supplements it, optionally in [captionColor].
 */
data class CardValue(
    val text: String,
    val color: Color? = null,
    val caption: String? = null,
    val captionColor: Color? = null,
)
