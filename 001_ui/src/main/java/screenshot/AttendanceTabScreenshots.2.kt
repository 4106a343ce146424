/*
 * Renders the kiosk intro screen under NearbyTheme for the screenshot preview tooling, pairing a
 * hand-built KioskIntroUiState with the object fakeInterActor returns for KioskIntroInterActor.
 * Both previews share one 412 by 915 dp device spec, so their captures differ only in the state
 * passed in.
 */
package screenshot

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.android.tools.screenshot.PreviewTest
import ui.settings.kiosk.KioskIntroInterActor
import ui.settings.kiosk.KioskIntroScreen
import ui.settings.kiosk.KioskIntroUiState

/**
 * Kiosk intro screen screenshots: the default state with only the organization name set, and a
 * loaded state with every field filled in.
 */

@Composable
@PreviewTest
@ScreenshotPalettes
@Preview(showSystemUi = true, showBackground = true, widthDp = 412, heightDp = 915, device = "spec:width=412dp,height=915dp")
private fun kioskIntroDefault() = NearbyTheme {
    // Only organizationName is named; every other field keeps its constructor default.
    KioskIntroScreen(
        KioskIntroUiState(
            organizationName = "Maple Grove Tutoring"
        ),
        fakeInterActor<KioskIntroInterActor>()
    )
}

@Composable
@PreviewTest
@ScreenshotPalettes
@Preview(showSystemUi = true, showBackground = true, widthDp = 412, heightDp = 915, device = "spec:width=412dp,height=915dp")
private fun kioskIntroLoaded() = NearbyTheme {
    // These arguments are positional, so they bind in constructor parameter order, and the three
    // Int values would swap silently if that order changed.
    KioskIntroScreen(
        KioskIntroUiState(
            true,
            "Maple Grove Tutoring",
            38,
            4,
            6,
            "Riya Sen",
            1_792_900_860L
        ),
        fakeInterActor<KioskIntroInterActor>()
    )
}
