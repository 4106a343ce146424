@file:JvmName("StatusBarTintKt")

package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Composition-local for "we're running under a Compose preview renderer."
 * Defaults to false. Screens that drive side-effects can read it to guard
 * themselves while being previewed.
 */
val LocalInPreview: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf { false }

/**
 * Declare the status-bar color the app should use while this screen is
 * composed. Multiple calls compose as a stack — the most recent wins.
 *
 * Under a Compose preview renderer (see [LocalInPreview]) every call is a
 * no-op.
 */
@Composable
fun StatusBarColor(color: Color) {
    if (!LocalInPreview.current) {
        StatusBarTint.Declare(color)
    }
}
