package screenshot

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.renderComposeScene
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import org.jetbrains.skia.EncodedImageFormat
import org.koin.core.context.startKoin
import screenshot.store.shotModule
import screenshot.store.uiRefreshScreenshots
import ui.theme.CustomFontFamily
import ui.theme.LocalScreenDimension
import ui.theme.LocalScreenType
import ui.theme.LocalSharePrefHelper
import ui.theme.LocalLorrizaColor
import ui.theme.LocalLorrizaTypography
import ui.theme.LorrizaTypography
import ui.theme.customLorrizaColorsDark
import ui.theme.customLorrizaColorsLight
import ui.theme.darkColorScheme
import ui.theme.getDimensions
import ui.theme.lightColorScheme
import utils.InMemorySettings
import utils.ScreenType
import utils.SharePref
import utils.User
import java.io.File

/**
 * Runs the screenshot groups, one function per feature, each rendering its shots to PNG files
 * under `preview-screenshots/` (or the directory given by `screenshots.out`).
 */
fun main() {
    // Selectors: `screenshots.match` (run-time shots whose PNG name matches a regex), `screenshots.only`
    // (run only these shot *groups*, comma-separated), and `screenshots.out` (render to this directory
    // instead of `preview-screenshots/`, e.g. /tmp). Names in `only` that match no group are printed
    // together with the known group names.
    val only = (System.getProperty("screenshots.only") ?: "").split(',')
        .map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    val knownGroups = GROUPS.map { it.first }.toSet()
    val unknown = only - knownGroups
    // Unknown group names are only reported. The remaining selected groups still run.
    if (unknown.isNotEmpty()) println("unknown group(s): ${unknown.joinToString()} — known: ${GROUPS.map { it.first }.joinToString()}")
    // Screens that take their view models or helpers from Koin (the student home's notice strip,
    // the dues and collect screens' lesson link) find them here, whichever groups run.
    startKoin { modules(shotModule) }
    // An empty selection runs every group, in GROUPS list order.
    GROUPS.filter { only.isEmpty() || it.first in only }.forEach { (_, run) -> run() }
    println("done")
}

private val GROUPS: List<Pair<String, () -> Unit>> = listOf(
    "lateFee"           to { lateFeeCheck() },
    "assistant"         to { assistantScreenshots() },
    "calendar"          to { calendarScreenshots() },
    "staffTask"         to { staffTaskScreenshots() },
    "appUsage"          to { appUsageScreenshots() },
    "staffIdCard"       to { staffIdCardHtml() },
    "sequence"          to { sequenceCheck() },
    "monthlyPotential"  to { monthlyPotentialScreenshots() },
    "studyMaterial"     to { studyMaterialScreenshots() },
    "courses"           to { courseScreenshots() },
    "announcements"     to { announcementScreenshots() },
    "profileImage"      to { profileImageScreenshots() },
    "desktopUpdate"     to { desktopUpdateScreenshots() },
    "offlineNotice"     to { offlineNoticeScreenshots() },
    "documents"         to { documentsScreenshots() },
    "schoolResults"     to { schoolResultsScreenshots() },
    "certificates"      to { certificateScreenshots() },
    "opinion"           to { opinionScreenshots() },
    "applock"           to { appLockScreenshots() },
    "keepCopy"          to { keepCopyScreenshots() },
    "featureSettings"   to { featureSettingsScreenshots() },
    "settingsCard"      to { settingsCardScreenshots() },
    "auth"              to { authScreenshots() },
    "featureRequests"   to { featureRequestScreenshots() },
    "staffPermission"   to { staffPermissionScreenshots() },
    "leave"             to { leaveScreenshots() },
    "release"           to { releaseScreenshots() },
    "uiRefresh"         to { uiRefreshScreenshots() },
    "homeRules"         to { ui2HomeRulesCheck() },
    "ui2"               to { ui2Screenshots() },
    "intro"             to { introDesignShots() },
    "demo"              to { demoScreenshots() },
    "attendance"        to { ui2AttendanceScreenshots() },
    "fees"              to { ui2FeeScreenshots() },
    "work"              to { ui2WorkScreenshots() },
    "search"            to { ui2SearchScreenshots() },
    "attendanceTab"     to { ui2AttendanceTabScreenshots() },
    "more"              to { ui2MoreScreensScreenshots() },
    "migrate"           to { ui2MigrateScreenshots() },
)

internal fun renderToFile(
    name: String,
    group: String, // subdirectory per feature
    widthDp: Int = 380,
    heightDp: Int = 820,
    darkTheme: Boolean = false,
    scale: Float = 2f,
    user: User? = null,
    /**
     * When > 0: use [ImageComposeScene] and advance animation clocks to [settleMs] ms before capture
     * (splash / staggered enter animations finish). 0 = single frame [renderComposeScene].
     */
    settleMs: Long = 0L,
    content: @Composable () -> Unit,
) {
    // The match regex is skipped during the wide pass, so a wide re-render of a shot that already
    // passed the filter is not dropped. When the regex does not match, the function returns before
    // any rendering or writing.
    if (!WideShots.rendering) {
        System.getProperty("screenshots.match")?.takeIf { it.isNotEmpty() }?.let { if (!Regex(it).containsMatchIn(name)) return }
    }
    // A zero or negative settleMs gives a single-frame render.
    val image = if (settleMs <= 0L) {
        renderComposeScene(
            width = (widthDp * scale).toInt(),
            height = (heightDp * scale).toInt(),
            density = Density(scale),
        ) {
            ScreenshotLorrizaTheme(darkTheme, user) { content() }
        }
    } else {
        val scene = ImageComposeScene(
            width = (widthDp * scale).toInt(),
            height = (heightDp * scale).toInt(),
            density = Density(scale),
            content = {
                ScreenshotLorrizaTheme(darkTheme, user) { content() }
            },
        )
        try {
            // The settle time is split into 20 steps. The integer division settleMs / frames
            // sleeps 0 ms when settleMs is below 20, but the clock still advances to settleMs.
            val frames = 20
            var last = scene.render(0L)
            for (i in 1..frames) {
                Thread.sleep(settleMs / frames)
                // Each frame is a new image; closing the one before frees its pixels now, not when
                // the collector gets to it (unclosed frames filled the machine's memory).
                last.close()
                // nanoTime is in nanoseconds, so settleMs is scaled by 1_000_000, and multiplying
                // before dividing keeps precision. With settleMs = 600, frame i is at 30_000_000 *
                // i ns, and the last frame is at exactly 600 ms.
                last = scene.render(nanoTime = settleMs * 1_000_000L * i / frames)
            }
            last
        } finally {
            scene.close()
        }
    }
    // -Dscreenshots.out=<dir> redirects to e.g. /tmp for verification without polluting preview-screenshots/.
    val outRoot = System.getProperty("screenshots.out")?.takeIf { it.isNotEmpty() }
    // The directory one level up is used when it already exists or can be created. Otherwise
    // output goes to preview-screenshots/ under the working directory.
    val out = if (outRoot != null) File("$outRoot/$group/$name.png") else {
        val repoRelative = File("../preview-screenshots/$group/$name.png")
        if (repoRelative.parentFile.exists() || repoRelative.parentFile.mkdirs()) repoRelative else File("preview-screenshots/$group/$name.png")
    }
    // This creates the group directory for the screenshots.out and fallback paths, which are not
    // created above.
    out.parentFile.mkdirs()
    // encodeToData can return null, and that ends the run with an error.
    val data = image.encodeToData(EncodedImageFormat.PNG)
        ?: error("Could not encode $name to PNG")
    out.writeBytes(data.bytes)
    image.close()
    println("wrote ${out.absolutePath} (${widthDp}x${heightDp}dp @${scale}x)")

    // Optional wide pass: light-theme phone-size shots (340..420dp) are rendered again by WideShots.
    if (WideShots.on && !darkTheme && widthDp in 340..420 && !WideShots.rendering) {
        WideShots.render(name, group, user, settleMs, content)
    }
}

/**
 * Screenshot theme: provides the Lorriza colours, typography, screen type, dimensions and an
 * in-memory SharePref over a gradient background, picking the screen type from the available width.
 */
@Composable
private fun ScreenshotLorrizaTheme(darkTheme: Boolean, user: User?, content: @Composable () -> Unit) {
    val composeLorrizaColor = if (darkTheme) customLorrizaColorsDark else customLorrizaColorsLight
    val composeDialogColorPallets = if (darkTheme) darkColorScheme else lightColorScheme
    val composeDensity = LocalDensity.current
    val customFontFamily = CustomFontFamily()
    val composeTypography = LorrizaTypography(composeLorrizaColor.textColorMedium, composeDensity, customFontFamily)
    // Remembered so recompositions reuse one SharePref instead of creating a new one each time.
    val sharePref = remember { SharePref(InMemorySettings()).also { if (user != null) it.currentUser = user } }
    val backgroundBrush = Brush.linearGradient(
        colors = listOf(composeLorrizaColor.bgGradientStart, composeLorrizaColor.bgGradientEnd),
        start = Offset(0f, 0f),
        end = Offset(0f, Float.POSITIVE_INFINITY),
    )
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().background(brush = backgroundBrush),
    ) {
        // The screen type follows the available width: 840 dp or more is Desktop, 600 to under 840
        // is Tablet, anything narrower is Mobile. The default 380 dp is therefore Mobile.
        val screenType = when {
            maxWidth >= 840.dp -> ScreenType.Desktop
            maxWidth >= 600.dp -> ScreenType.Tablet
            else -> ScreenType.Mobile
        }
        val dimension = getDimensions(screenType)
        CompositionLocalProvider(
            LocalLorrizaColor provides composeLorrizaColor,
            LocalLorrizaTypography provides composeTypography,
            LocalScreenType provides screenType,
            LocalScreenDimension provides dimension,
            LocalSharePrefHelper provides sharePref,
        ) {
            MaterialTheme(
                colors = composeDialogColorPallets,
                typography = Typography(),
                content = content,
            )
        }
    }
}
