@file:JvmName("BottomStripKt")

package ui.theme

import androidx.compose.foundation.background
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import kotlin.math.abs

val LocalBottomStrip = staticCompositionLocalOf<BottomStrip?> { null }

// Modifier that both paints its content's background AND registers that
// colour with the strip, but only while the content's bottom edge lies
// within 2px of the strip's contentBottom. Content that doesn't end there
// is unregistered.
fun Modifier.bottomBarBackground(color: Color): Modifier = composed {
    val strip = LocalBottomStrip.current
    // One key per modifier instance, kept across recompositions, so each layout update replaces
    // this entry instead of adding a new one.
    val myKey = remember { Any() }
    if (strip != null) {
        // Unregister when this modifier leaves the composition.
        DisposableEffect(strip) {
            onDispose { strip.set(myKey, null) }
        }
    }
    this.background(color).onGloballyPositioned { coords ->
        if (strip != null) {
            val bounds = coords.boundsInWindow()
            val bottom = strip.contentBottom
            // contentBottom starts at -1, so nothing registers until it is set above zero. With
            // contentBottom 800, a bounds.bottom strictly between 798 and 802 counts.
            val atDock = bottom > 0f && abs(bounds.bottom - bottom) < 2f
            strip.set(myKey, if (atDock) color else null)
        }
    }
}
