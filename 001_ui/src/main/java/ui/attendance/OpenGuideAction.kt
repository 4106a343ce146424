/*
 * Forwards an invocation to the interactor's openGuide.
 */
package ui.attendance

internal class OpenGuideAction(private val receiver: MarkAttendanceInterActor) : () -> Unit {
    override fun invoke() = receiver.openGuide()
}
