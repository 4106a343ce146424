/*
 * Wraps the receiver's setCaste as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetCasteAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(caste: String) = receiver.setCaste(caste)
}
