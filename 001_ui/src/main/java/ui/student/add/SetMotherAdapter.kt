/*
 * Wraps the receiver's setMother as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetMotherAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(mother: String) = receiver.setMother(mother)
}
