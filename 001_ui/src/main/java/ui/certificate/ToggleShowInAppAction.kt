/*
 * Wraps the receiver's toggleShowInApp as a zero-argument callback; each invoke forwards once.
 */
package ui.certificate

class ToggleShowInAppAction(val receiver: CertificateMakerInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.toggleShowInApp()
    }
}
