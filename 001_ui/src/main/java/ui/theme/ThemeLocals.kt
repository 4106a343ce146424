package ui.theme

import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import utils.ScreenType
import utils.SharePref

val LocalLorrizaColor = compositionLocalOf {
    customLorrizaColorsDark
}
val LocalLorrizaTypography = compositionLocalOf {
    LorrizaTypography(
        customLorrizaColorsLight.textColorMedium,
        Density(3f, 1f),
        FontFamily()
    )
}
val LocalScreenType = compositionLocalOf<ScreenType> {
    ScreenType.Desktop
}
val LocalScreenDimension = compositionLocalOf {
    getDimensions(ScreenType.Desktop)
}

/**
 * Has no default, so reading it outside this theme throws.
 */
val LocalSharePrefHelper = compositionLocalOf<SharePref> {
    error("Not Found")
}

val lightColorScheme = with(customLorrizaColorsLight) {
    lightColors(
        primary = primary,
        primaryVariant = primaryContainer,
        secondary = secondary,
        secondaryVariant = secondaryContainer,
        background = background,
        surface = surface,
        error = error,
        onPrimary = onPrimary,
        onSecondary = onSecondary,
        onBackground = onBackground,
        onSurface = onSurface,
        onError = onError,
    )
}

val darkColorScheme = with(customLorrizaColorsDark) {
    darkColors(
        primary = primary,
        primaryVariant = primaryContainer,
        secondary = secondary,
        secondaryVariant = secondaryContainer,
        background = background,
        surface = surface,
        error = error,
        onPrimary = onPrimary,
        onSecondary = onSecondary,
        onBackground = onBackground,
        onSurface = onSurface,
        onError = onError,
    )
}
