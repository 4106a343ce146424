/*
 * Wraps the receiver's setTitle as a one-string callback, passing the string through unchanged.
 */
package ui.certificate

class SetTitleAction(val receiver: CertificateMakerInterActor) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.setTitle(p1)
    }
}
