/*
 * Adapts the interactor's addSection into a no-argument function object that forwards each call.
 */
package ui.batch

internal class AddSectionFunction(private val receiver: BatchFormInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.addSection()
    }
}
