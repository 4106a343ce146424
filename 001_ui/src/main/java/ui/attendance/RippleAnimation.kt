package ui.attendance

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Runs the ripple from 0 to 1. It snaps to zero first, so a new tap starts the pulse over.
 */
internal suspend fun animateRipple(ripple: Animatable<Float, AnimationVector1D>) {
    ripple.snapTo(0f)
    // A 520 ms tween, so each pulse lasts about half a second.
    ripple.animateTo(1f, tween(520))
}
