/*
 * Calling this function runs the receiver's done; data-class equality compares only the receiver.
 */
package ui.enrol

internal data class DoneFunction(private val receiver: JoinBatchInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.done()
    }
}
