package screenshot.store

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ui.theme.CustomFontFamily
import utils.ScreenType

/**
 * Listing frame (phone): the screen scaled into a phone frame on the gradient background.
 */
@Composable
fun PhoneListing(
    tint: ListingTint,
    headline: String,
    lift: Lift?,
    statusTime: String? = "12:30",
    screen: @Composable () -> Unit,
) {
    val font = CustomFontFamily()
    val phoneW = 318.dp
    val phoneTop = 168.dp
    // Content is laid out 384dp wide and shrunk into the 318dp frame, a factor of about 0.83. That
    // makes screenH below 515 / 0.83 ≈ 622dp.
    val scale = phoneW.value / 384f
    // Unscaled screen height that spans from the frame top down to 683dp.
    val screenH = (683.dp - phoneTop) / scale
    GradientBox(tint) {
        phoneListingLambda0(headline,
            font = font,
            phoneTop = phoneTop,
            phoneW = phoneW,
            lift = lift,
            scale = scale,
            screenH = screenH,
            statusTime = statusTime,
            screen = screen,
        )
    }
}

/**
 * Listing frame (wide tablet): the screen laid out at [screenWidthDp] and scaled into a tablet frame.
 */
@Composable
fun WideTabletListing(tint: ListingTint, headline: String, screenWidthDp: Int = 1480, screen: @Composable () -> Unit) {
    val font = CustomFontFamily()
    val bezel = 8.dp
    val screenW = 528.dp
    // At the default 1480dp, content shrinks by 528 / 1480 ≈ 0.357 to fit the 528dp screen.
    val scale = screenW.value / screenWidthDp
    // The screen area is 16:10, so it is 528 / 1.6 = 330dp tall.
    val screenHdp = screenW / 1.6f
    // Widths of 840dp and up use the desktop layout.
    val type = if (screenWidthDp >= 840) ScreenType.Desktop else ScreenType.Tablet
    GradientBox(tint) {
        wideTabletListingLambda0(headline,
            font = font,
            screenW = screenW,
            bezel = bezel,
            screenHdp = screenHdp,
            screenWidthDp = screenWidthDp,
            scale = scale,
            type = type,
            screen = screen,
        )
    }
}

/**
 * Listing frame (Windows): a desktop app window on the gradient background.
 *
 * The content is laid out at [screenWidthDp] (1480dp by default) and scaled down
 * to the 500dp window width.
 */
@Composable
fun WindowsListing(tint: ListingTint, headline: String, screenWidthDp: Int = 1480, screen: @Composable () -> Unit) {
    val font = CustomFontFamily()
    val winW = 500.dp
    val scale = winW.value / screenWidthDp
    // The title bar height follows the content scale and is enlarged by half. At the default
    // 1480dp this is 32 × 0.338 × 1.5 ≈ 16.2dp.
    val titleH = 32.dp * scale * 1.5f
    val contentH = winW / 1.6f
    GradientBox(tint) {
        windowsListingLambda0(headline,
            font = font,
            winW = winW,
            titleH = titleH,
            contentH = contentH,
            scale = scale,
            screenWidthDp = screenWidthDp,
            screen = screen,
        )
    }
}
