package ui.exam

/**
 * Saves edited marks.
 */
class SaveAction(private val receiver: MarksInterActor) : () -> Unit {
    /**
     * Implementing () -> Unit lets an instance be passed wherever a lambda is expected.
     */
    override fun invoke() = receiver.save()
}
