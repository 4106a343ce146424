/*
 * Drives a caller-owned Animatable through a bounce, suspending until the spring settles.
 */
package ui.studentApp.home.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

internal suspend fun animateTrophyBounce(bounce: Animatable<Float, AnimationVector1D>) {
    // Snapping to 0.85 first cancels any running bounce, so each call restarts from there.
    bounce.snapTo(0.85f)
    bounce.animateTo(
        targetValue = 1f,
        animationSpec = spring(
            dampingRatio = 0.2f,
            stiffness = 1500f
        )
    )
}
