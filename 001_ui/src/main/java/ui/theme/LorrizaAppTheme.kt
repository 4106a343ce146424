/*
 * Gives composable code one access point to the theme's colors, text styles, screen dimensions,
 * screen type and shared preferences helper. Each getter returns the current value of its
 * composition local, as supplied by the nearest enclosing provider.
 */
package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import utils.ScreenType
import utils.SharePref

object LorrizaAppTheme {
    val colors: LorrizaColors
        /**
         * Being read-only composables, these getters only read composition locals and add no
         * restart group of their own.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalLorrizaColor.current

    val textStyles: LorrizaTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalLorrizaTypography.current

    val dimensions: ScreenDimensions
        @Composable
        @ReadOnlyComposable
        get() = LocalScreenDimension.current

    val screenType: ScreenType
        @Composable
        @ReadOnlyComposable
        get() = LocalScreenType.current

    val sharePref: SharePref
        @Composable
        @ReadOnlyComposable
        get() = LocalSharePrefHelper.current

}
