package ui.common

import androidx.compose.ui.graphics.Color

/** A coloured pill with text and an optional [icon]. */
data class CardPill(val text: String, val color: Color, val icon: CardIcon? = null)
