/*
 * Zero-argument callback forwarding each invocation to the receiver's pickFiles.
 */
package ui.student.listhelp

internal class PickFilesAction(private val receiver: StudentListSendInterActor) : () -> Unit {
    override fun invoke() { receiver.pickFiles() }
}
