/*
 * Adapts the interactor's addSubject into a no-argument function object that forwards each call.
 */
package ui.batch

internal class AddSubjectFunction(private val receiver: BatchFormInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.addSubject()
    }
}
