/*
 * Invoking this no-argument function forwards to the receiver's createBatch, with equality by
 * receiver.
 */
package ui.enrol

internal data class CreateBatchFunction(private val receiver: JoinBatchInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.createBatch()
    }
}
