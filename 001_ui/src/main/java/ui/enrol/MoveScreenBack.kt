/*
 * Wraps the receiver's back() as a no-argument function, adding no logic.
 */
package ui.enrol

class MoveScreenBack(private val receiver: MoveInterActor) : ()->Unit {
    override fun invoke() {
        receiver.back()
    }
}
