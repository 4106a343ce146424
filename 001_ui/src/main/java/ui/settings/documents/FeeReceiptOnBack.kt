/*
 * Wraps onBack as a no-argument callback for the fee receipt screen.
 */
package ui.settings.documents

internal class FeeReceiptOnBack(private val receiver: DocumentsInterActor) : () -> Unit {
    override fun invoke() {
        receiver.onBack()
    }
}
