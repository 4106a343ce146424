package ui.common

import androidx.compose.ui.graphics.Color

/**
 * A row's text content, with an optional leading [icon] and an optional
 * [color] for the text.
 */
data class CardFact(
    val text: String,
    val icon: CardIcon? = null,
    val color: Color? = null,
)
