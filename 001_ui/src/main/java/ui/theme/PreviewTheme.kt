package ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import utils.ScreenType

/**
 * The app's colours and text styles on their own, without the app around them, for pictures of
 * single parts.
 */
@Composable
fun LorrizaTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    val colors = if (darkTheme) customLorrizaColorsDark else customLorrizaColorsLight
    val typography = LorrizaTypography(colors.textColorMedium, LocalDensity.current, CustomFontFamily())
    CompositionLocalProvider(LocalLorrizaColor provides colors, LocalLorrizaTypography provides typography) {
        MaterialTheme(if (darkTheme) darkColorScheme else lightColorScheme, content = content)
    }
}

/** Lays [content] out as on a [screenType] screen: its screen type and its sizes. */
@Composable
fun AppTheme(screenType: ScreenType, content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalScreenType provides screenType,
        LocalScreenDimension provides getDimensions(screenType),
        content = content,
    )
}
