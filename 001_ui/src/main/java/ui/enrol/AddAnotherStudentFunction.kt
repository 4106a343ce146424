/*
 * Turns the receiver's addAnotherStudent into a no-argument function, equal when receivers are
 * equal.
 */
package ui.enrol

internal data class AddAnotherStudentFunction(private val receiver: JoinBatchInterActor) : Function0<Unit> {
    override fun invoke() {
        receiver.addAnotherStudent()
    }
}
