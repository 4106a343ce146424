package ui.courses.lesson

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Removes the player's lifecycle observer when the effect in [CoursePlayerBox] is disposed.
 */
class CoursePlayerBoxDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Without this, the observer stays registered on the lifecycle after the effect leaves
        // composition.
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
