/*
 * Wraps the receiver's setDesign as a one-string callback, passing the string through unchanged.
 */
package ui.certificate

class SetDesignAction(val receiver: CertificateMakerInterActor) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.setDesign(p1)
    }
}
