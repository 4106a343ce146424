/*
 * Zero-argument callback forwarding each invocation to the receiver's send method.
 */
package ui.student.listhelp

internal class SendAction(private val receiver: StudentListSendInterActor) : () -> Unit {
    override fun invoke() { receiver.send() }
}
