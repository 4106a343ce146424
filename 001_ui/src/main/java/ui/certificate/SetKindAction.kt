/*
 * Wraps the receiver's setKind as a one-string callback, passing the string through unchanged.
 */
package ui.certificate

class SetKindAction(val receiver: CertificateMakerInterActor) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.setKind(p1)
    }
}
