package ui.startUp.welcome

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

// Demo sheet body: first the demo type list, then the role list once a demo is picked.
@Composable
internal fun demoSheet(uiState: WelcomeUiState, interActor: WelcomeInterActor) {
    val picked = uiState.demoPicked
    if (picked == null) {
        // Keying remember on interActor keeps the same callbacks across recompositions.
        DemoTypeSheetContent(
            uiState.demos,
            uiState.lastDemoType,
            remember(interActor) { interActor::pickDemo }
        )
    } else {
        // Back passes null to clear the pick, which returns to the type list.
        DemoRoleSheetContent(
            remember(interActor) { interActor::tryDemo },
            picked,
            remember(interActor) { { interActor.pickDemo(null) } }
        )
    }
}

// Wave rotation keyframes of the header, in degrees.
internal fun KeyframesSpec.KeyframesSpecConfig<Float>.waveKeyframes() {
    durationMillis = 2400
    0f at 0
    18f at 600
    -10f at 1200
    14f at 1800
    // Ending at 0 degrees, the same as the start, lets a repeated wave loop without a jump.
    0f at 2400
}

// Two drifting background circles behind the header.
internal fun DrawScope.drawHeaderBlobs(blob: Color, drift: State<Float>) {
    drawCircle(
        blob,
        75.dp.toPx(),
        Offset(
            size.width - 20.dp.toPx() - 8.dp.toPx() * drift.value,
            10.dp.toPx() + 6.dp.toPx() * drift.value
        )
    )
    drawCircle(
        blob.copy(alpha = blob.alpha * 0.6f),
        48.dp.toPx(),
        Offset(
            size.width - 110.dp.toPx() + 8.dp.toPx() * drift.value,
            size.height - 14.dp.toPx()
        )
    )
}

// Bobbing item: even and odd indexes move in opposite phase.
internal fun GraphicsLayerScope.bobLayer(index: Int, bob: State<Float>) {
    // Odd indexes use 1 - bob, so at bob 0 even items rest and odd items sit 7dp up; at 1 they
    // swap.
    translationY = -7.dp.toPx() * (if (index % 2 == 0) bob.value else 1f - bob.value)
    // With bob from 0 to 1, the tilt runs from -4 to 6 degrees.
    rotationZ = -4f + 10f * bob.value
}

internal fun GraphicsLayerScope.waveLayer(wave: State<Float>) {
    rotationZ = wave.value
}

// First letter of a name part, used to build account initials.
private fun initialOf(part: String): CharSequence = part.take(1)
