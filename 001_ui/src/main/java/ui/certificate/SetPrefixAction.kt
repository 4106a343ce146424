/*
 * Wraps the receiver's setPrefix as a one-string callback, passing the string through unchanged.
 */
package ui.certificate

class SetPrefixAction(val receiver: CertificateMakerInterActor) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.setPrefix(p1)
    }
}
