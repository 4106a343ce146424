/*
 * Picks light or dark from the forceDark argument, the stored theme mode or the system setting,
 * then builds the colours, typography, screen dimensions, attachment downloader and link handler
 * and provides them to everything below through composition locals. The layout stacks a gradient
 * background, a content area padded by the safe-drawing insets that also holds toasts and the
 * offline notice, the PDF reader host, a status-bar band and an optional bottom band. A single
 * remembered BottomStrip is shared by the layout: the content area writes its bottom edge into it,
 * and its color decides whether the bottom band is drawn.
 */
package ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import io.ktor.client.HttpClient
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import platform.ComposeDeviceTraits
import platform.PlatformThemeChanges
import platform.Toast
import platform.ToastView
import platform.applySelectedLanguage
import platform.systemReduceMotion
import platform.warningToast
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_no_app_for_link
import ui.common.OfflineNotice
import ui.common.PdfReaderHost
import ui.kit.LocalTapMoves
import utils.AttachmentDownloader
import utils.SharePref
import utils.attachmentExistsLocally
import utils.detectScreenType
import utils.downloadAttachment
import utils.downloadToDevice
import utils.LocalAttachmentDownloader

@Composable
fun LorrizaOnlineTheme(
    forceDark: Boolean? = null,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val sharePref = koinInject<SharePref>()
    val themeMode by sharePref.themeModeFlow.collectAsState()
    val systemDark = isSystemInDarkTheme()
    // A non-null forceDark wins over the stored mode, so forceDark = false gives a light theme
    // even when the mode is Dark.
    val darkTheme = forceDark ?: when (themeMode) {
        ThemeMode.System -> systemDark
        ThemeMode.Light -> false
        ThemeMode.Dark -> true
    }
    // SideEffect runs only after a composition is applied, so these global traits are written once
    // per committed recomposition and not during composition itself.
    SideEffect {
        ComposeDeviceTraits.darkMode = darkTheme
        ComposeDeviceTraits.fontScale = density.fontScale
    }
    val colors = if (darkTheme) darkColorScheme else lightColorScheme
    val fontFamily = CustomFontFamily()
    val lorrizaColors = if (darkTheme) customLorrizaColorsDark else customLorrizaColorsLight
    val typography = LorrizaTypography(lorrizaColors.textColorMedium, density, fontFamily)
    val toastEvent by Toast.data.collectAsState()
    val screenType = detectScreenType()
    val dimensions = getDimensions(screenType)
    val statusColor = StatusBarTint.current(lorrizaColors.bgGradientStart)
    PlatformThemeChanges(darkTheme, lorrizaColors, statusColor)
    val httpClient = koinInject<HttpClient>()
    // Keyed on httpClient, so a new downloader object is built only when the injected client
    // instance changes.
    val attachmentDownloader = remember(httpClient) {
        object : AttachmentDownloader {
            override suspend fun download(
                fileId: String,
                fileName: String,
                onProgress: (Float) -> Unit
            ): Result<Unit> =
                downloadAttachment(httpClient, fileId, fileName, onProgress, sharePref.isStudent)

            override suspend fun downloadFromUrl(
                url: String,
                localKey: String,
                fileName: String,
                onProgress: (Float) -> Unit
            ): Result<Unit> =
                downloadToDevice(httpClient, url, localKey, fileName, onProgress)

            override fun isDownloaded(fileId: String, fileName: String): Boolean =
                attachmentExistsLocally(fileId, fileName)
        }
    }
    // Runs on every recomposition with the currently stored language name.
    applySelectedLanguage(sharePref.languageSelection.name)
    // Remembered without keys, so the same instance lives as long as this theme stays in
    // composition.
    val bottomStrip = remember { BottomStrip() }
    // An infinite end y makes the gradient run vertically across the full height of whatever it
    // fills.
    val appBackground = Brush.linearGradient(
        colors = listOf(lorrizaColors.bgGradientStart, lorrizaColors.bgGradientEnd),
        start = Offset(0f, 0f),
        end = Offset(0f, Float.POSITIVE_INFINITY),
    )
    val rawUriHandler = LocalUriHandler.current
    val noAppMessage = stringResource(Res.string.misc_no_app_for_link)
    // Shows a warning toast instead of failing when no app can open the link
    val uriHandler = remember(rawUriHandler, noAppMessage) {
        object : UriHandler {
            override fun openUri(uri: String) {
                // runCatching turns any exception thrown while opening the link into a warning
                // toast instead of a crash.
                runCatching { rawUriHandler.openUri(uri) }
                    .onFailure { warningToast(noAppMessage) }
            }
        }
    }
    // Remembered without keys, so it is computed once. A missing feature config counts as enabled,
    // but reduced motion turns it off. Later changes to either setting are not picked up while
    // this theme stays composed.
    val tapMoves = remember {
        val cfg = sharePref.featureConfig
        (cfg == null || cfg.iconTapMovesEnabled) && !systemReduceMotion()
    }
    CompositionLocalProvider(
        LocalUriHandler provides uriHandler,
        LocalLorrizaColor provides lorrizaColors,
        LocalLorrizaTypography provides typography,
        LocalScreenType provides screenType,
        LocalScreenDimension provides dimensions,
        LocalSharePrefHelper provides sharePref,
        LocalAttachmentDownloader provides attachmentDownloader,
        LocalBottomStrip provides bottomStrip,
        LocalTapMoves provides tapMoves,
    ) {
        Box(Modifier.fillMaxSize().background(appBackground)) {
            Box(
                Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.safeDrawing)
                    .onGloballyPositioned { bottomStrip.contentBottom = it.boundsInWindow().bottom }
            ) {
                // Material components get default typography; app text styles come from
                // LocalLorrizaTypography instead.
                MaterialTheme(colors, Typography()) {
                    content()
                }
                // Drawn after the content inside the same Box, so the toast appears above it.
                toastEvent?.let { ToastView(it) }
                OfflineNotice()
            }
            // Placed in the outer Box rather than the inset-padded one, and after the content, so
            // it is not limited by the insets and draws above the content area.
            PdfReaderHost()
            // Its height equals the top safe-drawing inset, so it tints only the status-bar area.
            Box(
                Modifier
                    .fillMaxWidth()
                    .windowInsetsTopHeight(WindowInsets.safeDrawing)
                    .background(statusColor)
            )
            // Drawn only when a strip colour has been set. Its height equals the bottom
            // safe-drawing inset.
            bottomStrip.color?.let { strip ->
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .windowInsetsBottomHeight(WindowInsets.safeDrawing)
                        .background(strip)
                )
            }
        }
    }
}
