/*
 * Adapts the interactor's save into a no-argument function object that forwards each call.
 */
package ui.batch

internal class SaveFunction(private val receiver: BatchFormInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.save()
    }
}
