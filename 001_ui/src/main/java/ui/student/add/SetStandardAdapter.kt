/*
 * Wraps the receiver's setStandard as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetStandardAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(standard: String) = receiver.setStandard(standard)
}
