/*
 * Wraps the receiver's save() as a no-argument function, adding no logic.
 */
package ui.enrol

class MoveFeesSave(private val receiver: MoveInterActor) : ()->Unit {
    override fun invoke() {
        receiver.save()
    }
}
