/*
 * A second zero-argument callback that also forwards to the receiver's pickFiles.
 */
package ui.student.listhelp

internal class PickFilesAltAction(private val receiver: StudentListSendInterActor) : () -> Unit {
    override fun invoke() { receiver.pickFiles() }
}
