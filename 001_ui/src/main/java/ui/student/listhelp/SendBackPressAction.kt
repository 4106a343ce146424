/*
 * Zero-argument callback forwarding each invocation to the receiver's backPress handler.
 */
package ui.student.listhelp

internal class SendBackPressAction(private val receiver: StudentListSendInterActor) : () -> Unit {
    override fun invoke() { receiver.backPress() }
}
