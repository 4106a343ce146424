/*
 * Adapts the interactor's onBack into a no-argument callback for the documents screen.
 */
package ui.settings.documents

internal class DocumentsScreenOnBack(private val receiver: DocumentsInterActor) : () -> Unit {
    override fun invoke() {
        receiver.onBack()
    }
}
