/*
 * Draws a strip of pills, one per InstituteType entry, that scrolls left forever. An infinite
 * linear transition produces a progress value from 0 to 1, and the row's measured width, kept in
 * remembered state, scales that progress into a horizontal translation applied at draw time. Two
 * copies of the pill set are laid out so the offset can wrap back to zero.
 */
package ui.startUp.welcome

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import data.domain.model.InstituteType
import ui.kit.KitPill
import ui.kit.KitTint
import ui.kit.KitTints

// The type marquee: a clipped row of institute type pills that repeats and slides
// under an animated offset.
@Composable
internal fun TypeMarquee() {
    val weight = 6.dp
    // Colours are picked by index modulo the list size of 8, so a ninth type would reuse the first
    // tint.
    val tints = listOf(
        KitTints.blue, KitTints.teal, KitTints.orange, KitTints.amber,
        KitTints.violet, KitTints.pink, KitTints.green, KitTints.blue
    )
    // Until the first measurement this stays 0, so the translation is 0 and the strip sits still.
    val rowPx = remember { mutableIntStateOf(0) }
    val transition = rememberInfiniteTransition()
    // One pass takes 22 seconds; with a 2000 px row, progress 0.5 gives translationX of -500.
    val progress = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(22000, easing = LinearEasing))
    )
    Box(modifier = Modifier.fillMaxWidth().clipToBounds()) {
        // The unbounded width lets the row grow past the Box, whose clipping hides the overflow.
        Row(
            modifier = Modifier
                .wrapContentWidth(Alignment.Start, unbounded = true)
                .onSizeChanged { rowPx.intValue = it.width }
                // The row holds two copies, so sliding by half its width loops seamlessly.
                .graphicsLayer { translationX = -progress.value * rowPx.intValue / 2f },
            horizontalArrangement = Arrangement.spacedBy(weight),
            verticalAlignment = Alignment.Top
        ) {
            repeat(2) {
                InstituteType.entries.forEachIndexed { index, type ->
                    KitPill(type.displayName, tints[index % tints.size], type.icon())
                }
                // The zero-width spacer adds the row's spacing after each copy's last pill.
                Spacer(Modifier.width(0.dp))
            }
        }
    }
}
