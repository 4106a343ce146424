/*
 * Wraps the receiver's setRoll as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetRollAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(roll: String) = receiver.setRoll(roll)
}
