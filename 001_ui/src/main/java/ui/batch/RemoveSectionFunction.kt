/*
 * Adapts removeSection into a one-argument function that passes the row's tempId straight through.
 */
package ui.batch

internal class RemoveSectionFunction(private val receiver: BatchFormInterActor) : Function1<String, Unit> {
    override fun invoke(tempId: String) {
        receiver.removeSection(tempId)
    }
}
