package ui.common

import androidx.compose.ui.graphics.Color

/**
 * A card action button. [tint] overrides the icon colour;
 * null = default colour.
 */
data class CardAction(
    val icon: CardIcon,
    val contentDescription: String,
    val tint: Color? = null,
    val onClick: () -> Unit,
)
