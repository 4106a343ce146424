/*
 * Wraps the receiver's saveToPhone as a zero-argument callback; each invoke forwards once.
 */
package ui.certificate

class SaveToPhoneAction(val receiver: CertificateMakerInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.saveToPhone()
    }
}
