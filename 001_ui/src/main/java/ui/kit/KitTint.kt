package ui.kit

import androidx.compose.ui.graphics.Color

/** A semantic colour pairing for the kit: a saturated [solid] and its tonal [soft] container. */
data class KitTint(val solid: Color, val soft: Color)
