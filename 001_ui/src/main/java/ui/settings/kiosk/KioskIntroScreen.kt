package ui.settings.kiosk

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.kiosk_share_text
import ui.common.ScreenLayout
import ui.theme.AppTheme

// Intro screen of the kiosk settings: reads the URI handler and the localized share text
// (filled with the Play Store link), then lays out the content through ScreenLayout.
@Composable
fun KioskIntroScreen(
    uiState: KioskIntroUiState,
    interActor: KioskIntroInterActor,
) {
    // CompositionLocals can only be read during composition, so the handler is captured here
    // rather than inside click callbacks.
    val uriHandler = LocalUriHandler.current
    // The store link is passed as the format argument of the localized template, so each
    // translation decides where the link appears in the shared message.
    val shareText =
        stringResource(
            Res.string.kiosk_share_text,
            "https://play.google.com/store/apps/details?id=lorriza.kiosk.attendance",
        )
    ScreenLayout(
        showBottomBar = true,
    ) {
        // spacedBy inserts gaps only between items, while contentPadding keeps the first and last
        // items off the edges.
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(AppTheme.Gray04),
            contentPadding =
                PaddingValues(
                    top = AppTheme.Spacing.Spacing24,
                    bottom = AppTheme.Spacing.Spacing32,
                ),
            verticalArrangement = Arrangement.spacedBy(AppTheme.Spacing.Spacing40),
        ) {
        }
    }
}
