/*
 * Adapts setName into a one-argument function that passes the typed name straight through.
 */
package ui.batch

internal class SetNameFunction(private val receiver: BatchFormInterActor) : Function1<String, Unit> {
    override fun invoke(name: String) {
        receiver.setName(name)
    }
}
