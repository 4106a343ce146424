/*
 * Exposes the receiver's collectFirstFee as a Function0; two instances with equal receivers are
 * equal.
 */
package ui.enrol

internal data class CollectFirstFeeFunction(private val receiver: JoinBatchInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.collectFirstFee()
    }
}
