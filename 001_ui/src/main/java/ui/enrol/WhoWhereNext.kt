/*
 * Wraps the receiver's next() as a no-argument function, the same call MoveDatesNext makes.
 */
package ui.enrol

class WhoWhereNext(private val receiver: MoveInterActor) : ()->Unit {
    override fun invoke() {
        receiver.next()
    }
}
