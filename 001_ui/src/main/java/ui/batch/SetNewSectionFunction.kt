/*
 * Adapts setNewSection into a one-argument function that passes the typed name straight through.
 */
package ui.batch

internal class SetNewSectionFunction(private val receiver: BatchFormInterActor) : Function1<String, Unit> {
    override fun invoke(name: String) {
        receiver.setNewSection(name)
    }
}
