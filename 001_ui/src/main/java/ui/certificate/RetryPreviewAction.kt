/*
 * Wraps the receiver's retryPreview as a zero-argument callback; each invoke forwards once.
 */
package ui.certificate

class RetryPreviewAction(val receiver: CertificateMakerInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.retryPreview()
    }
}
