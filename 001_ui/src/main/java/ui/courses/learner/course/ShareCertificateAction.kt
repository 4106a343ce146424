/*
 * Wraps a StudentCourseInterActor so that invoking this action calls the receiver's
 * shareCertificate.
 */
package ui.courses.learner.course

internal class ShareCertificateAction(private val receiver: StudentCourseInterActor) : () -> Unit {
    override fun invoke() {
        receiver.shareCertificate()
    }
}
