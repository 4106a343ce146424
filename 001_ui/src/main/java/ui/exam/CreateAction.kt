package ui.exam

/**
 * Starts exam creation flow.
 */
class CreateAction(private val receiver: ExamsInterActor) : () -> Unit {
    /**
     * Implementing () -> Unit lets an instance be passed wherever a lambda is expected.
     */
    override fun invoke() = receiver.create()
}
