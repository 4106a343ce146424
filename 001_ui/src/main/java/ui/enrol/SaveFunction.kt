/*
 * Packages the receiver's save as a Unit-returning function that compares equal by receiver.
 */
package ui.enrol

internal data class SaveFunction(private val receiver: JoinBatchInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.save()
    }
}
