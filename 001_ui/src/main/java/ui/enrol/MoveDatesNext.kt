/*
 * Wraps the receiver's next() as a no-argument function, adding no logic.
 */
package ui.enrol

class MoveDatesNext(private val receiver: MoveInterActor) : () -> Unit {
    override fun invoke() {
        receiver.next()
    }
}
