/*
 * Lists the selectable accent colors, each pairing a display label with a packed color value.
 * Because the enum is @Serializable, a choice can be stored by its constant name.
 */
package com.jalletia.selnonor.config

import androidx.compose.ui.graphics.Color
import kotlinx.serialization.Serializable

@Serializable
enum class AccentColor(val displayName: String, private val colorValue: Long) {
    PURPLE("Purple", 0xFF7C4DFF),
    BLUE("Blue", 0xFF448AFF),
    TEAL("Teal", 0xFF1DE9B6),
    GREEN("Green", 0xFF69F0AE),
    ORANGE("Orange", 0xFFFF9100),
    RED("Red", 0xFFFF5252),
    PINK("Pink", 0xFFFF4081),
    INDIGO("Indigo", 0xFF536DFE);

    /**
     * Compose's Color(Long) reads the value as a packed ARGB number.
     */
    fun getSeedColor(): Color = Color(colorValue)
}
