package ui.student.profile

/**
 * Wraps messagePerson so it can be passed as a () -> Unit.
 */
internal class MessagePersonAction(private val receiver: StudentProfileInterActor) : () -> Unit {
    override fun invoke() = receiver.messagePerson()
}
