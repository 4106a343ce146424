/*
 * Wraps the receiver's toggleAll() as a no-argument function, adding no logic.
 */
package ui.enrol

class WhoWhereToggleAll(private val receiver: MoveInterActor) : ()->Unit {
    override fun invoke() {
        receiver.toggleAll()
    }
}
