/*
 * Wraps the receiver's setDate as a one-string callback, passing the string through unchanged.
 */
package ui.certificate

class SetDateAction(val receiver: CertificateMakerInterActor) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.setDate(p1)
    }
}
