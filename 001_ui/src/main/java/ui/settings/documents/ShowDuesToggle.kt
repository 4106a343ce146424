/*
 * Forwards each new dues toggle value straight to setShowDues unchanged.
 */
package ui.settings.documents

internal class ShowDuesToggle(private val receiver: DocumentsInterActor) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        receiver.setShowDues(on)
    }
}
