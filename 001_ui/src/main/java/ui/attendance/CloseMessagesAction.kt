/*
 * Forwards an invocation to the interactor's closeMessages.
 */
package ui.attendance

internal class CloseMessagesAction(private val receiver: MarkAttendanceInterActor) : () -> Unit {
    override fun invoke() = receiver.closeMessages()
}
