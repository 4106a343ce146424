/*
 * Wraps the receiver's sendWhatsApp as a zero-argument callback; each invoke forwards once.
 */
package ui.certificate

class SendWhatsAppAction(val receiver: CertificateMakerInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.sendWhatsApp()
    }
}
