/*
 * Wraps the receiver's backPress as a zero-argument callback; each invoke forwards once.
 */
package ui.certificate

class BackPressAction(val receiver: CertificateMakerInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.backPress()
    }
}
