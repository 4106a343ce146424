/*
 * Wraps the receiver's openGallery as a zero-argument callback; each invoke forwards once.
 */
package ui.certificate

class OpenGalleryAction(val receiver: CertificateMakerInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.openGallery()
    }
}
