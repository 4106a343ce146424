/*
 * Adapts setNewSubject into a one-argument function that passes the typed name straight through.
 */
package ui.batch

internal class SetNewSubjectFunction(private val receiver: BatchFormInterActor) : Function1<String, Unit> {
    override fun invoke(name: String) {
        receiver.setNewSubject(name)
    }
}
