/*
 * Wraps the receiver's setFor as a one-string callback, the same target SetForAction calls.
 */
package ui.certificate

class WordsSetForAction(val receiver: CertificateMakerInterActor) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        receiver.setFor(p1)
    }
}
