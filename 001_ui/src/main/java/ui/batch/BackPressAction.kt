/*
 * Callable object that forwards a back press to the interactor's backPress.
 */
package ui.batch

internal class BackPressAction(private val receiver: BatchesInterActor){
    operator fun invoke() = receiver.backPress()
}
