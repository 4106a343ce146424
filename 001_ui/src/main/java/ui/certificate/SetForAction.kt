/*
 * Wraps the receiver's setFor as a one-string callback, passing the string through unchanged.
 */
package ui.certificate

class SetForAction(val receiver: CertificateMakerInterActor) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.setFor(p1)
    }
}
