package coursePlayer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// ─── COURSE PLAYER (desktop placeholder) ─────────────────────────────────────
// The desktop build never plays a course stream in the app; the composables
// below do nothing.

val coursePlatform: String = "desktop"

val coursePlaysInApp: Boolean = false

/**
 * Keyed on url only, so a changed start position or audio language reuses the existing player.
 */
@Composable
fun rememberCoursePlayer(
    url: String,
    startPositionMs: Long,
    preferredAudioLanguage: String? = null,
): CoursePlayer = remember(url) { CoursePlayer() }

@Composable
fun CourseVideoSurface(player: CoursePlayer, modifier: Modifier = Modifier) = Unit

@Composable
fun CourseScreenProtection(onCaptured: (subtitle: String) -> Unit, onCaptureChanged: (active: Boolean) -> Unit) = Unit

@Composable
fun CourseFullscreenEffect(fullscreen: Boolean, landscape: Boolean) = Unit

/**
 * A missing version leaves a trailing space that trim drops; the label is capped at 80 characters.
 */
fun courseDeviceLabel(): String =
    ((System.getProperty("os.name") ?: "Computer") + " " + (System.getProperty("os.version") ?: ""))
        .trim().take(80)

fun courseDeviceTampered(): Boolean = false
