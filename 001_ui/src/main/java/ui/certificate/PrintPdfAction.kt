/*
 * Wraps the receiver's printPdf as a zero-argument callback; each invoke forwards once.
 */
package ui.certificate

class PrintPdfAction(val receiver: CertificateMakerInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.printPdf()
    }
}
