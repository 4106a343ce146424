/*
 * Chooses light or dark from ThemeMode, following the system only for SYSTEM, and builds a
 * Material colour scheme around the accent's seed colour. In dark mode the seed is used as is; in
 * light mode a bright seed is darkened first, and the text colour on primary is picked to stay
 * readable on it.
 */
package com.jalletia.selnonor.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import com.jalletia.selnonor.config.AccentColor
import com.jalletia.selnonor.config.ThemeMode

/**
 * Material theme from the saved theme mode and accent; the accent is the primary colour.
 */
@Composable
fun AppTheme(
    themeMode: ThemeMode,
    accentColor: AccentColor,
    content: @Composable () -> Unit,
) {
    // SYSTEM follows the OS setting; LIGHT and DARK override it.
    val dark = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    val seed = accentColor.getSeedColor()
    val colorScheme = if (dark) {
        // On a bright seed (luminance above 0.4) text on primary is black, otherwise white.
        val onSeed = if (seed.luminance() > 0.4f) Color.Black else Color.White
        darkColorScheme(primary = seed, onPrimary = onSeed, tertiary = Color(0xFFFFB74D))
    } else {
        // Bright accents are darkened so that primary-coloured text stays readable on white.
        val primary = if (seed.luminance() > 0.4f) lerp(seed, Color.Black, 0.45f) else seed
        // White text on primary works here because any bright seed was moved 45% of the way toward
        // black first.
        lightColorScheme(primary = primary, onPrimary = Color.White, tertiary = Color(0xFF9A5B00))
    }
    // Everything inside content reads these colours from MaterialTheme.
    MaterialTheme(colorScheme = colorScheme, content = content)
}
