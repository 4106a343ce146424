/*
 * Undoes a lifecycle subscription when the Compose effect leaves composition. It detaches the
 * observer first, then reports to the interactor that the screen is no longer in the foreground.
 */
package ui.assistant

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AssistantForegroundDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val interActor: AssistantInterActor,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        interActor.onForeground(false)
    }
}
