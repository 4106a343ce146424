package ui.quiz.play

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** Moves the card by the dragged amount. */
suspend fun nudgeDrag(drag: Animatable<Float, AnimationVector1D>, amount: Float) {
    // snapTo moves without animation, so the card follows the finger and offsets add up.
    drag.snapTo(drag.value + amount)
}
