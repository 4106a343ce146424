/*
 * Wraps the receiver's backPress as a callable with no arguments, compared by receiver.
 */
package ui.enrol

internal data class BackPressFunction(private val receiver: JoinBatchInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.backPress()
    }
}
