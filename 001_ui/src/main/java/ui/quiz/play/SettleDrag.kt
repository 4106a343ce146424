package ui.quiz.play

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

/** Releasing past the threshold commits the answer; below it the card
 * springs back. */
suspend fun settleDrag(drag: Animatable<Float, AnimationVector1D>, threshold: Float, actor: QuizPlayInterActor) {
    // Comparisons are strict, so a drag exactly at the threshold springs back. Right means true,
    // left means false.
    when {
        drag.value > threshold -> actor.pickTf(true)
        drag.value < -threshold -> actor.pickTf(false)
        else -> drag.animateTo(0f, spring(dampingRatio = 0.6f))
    }
}
