package ui.student.profile

/**
 * Wraps messagePerson so it can be passed as a () -> Unit.
 */
internal class MessagePersonRef(private val receiver: StudentProfileInterActor) : () -> Unit {
    override fun invoke() = receiver.messagePerson()
}
