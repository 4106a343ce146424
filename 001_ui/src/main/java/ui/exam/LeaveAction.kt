package ui.exam

/**
 * Leaves marks editor screen.
 */
class LeaveAction(private val receiver: MarksInterActor) : () -> Unit {
    /**
     * Implementing () -> Unit lets an instance be passed wherever a lambda is expected.
     */
    override fun invoke() = receiver.leave()
}
