/*
 * Exposes the receiver's fillFromSibling call as a no-argument () -> Unit function.
 */
package ui.student.add

class FillFromSiblingAdapter(private val receiver: AddStudentInterActor) : () -> Unit {
    override fun invoke() = receiver.fillFromSibling()
}
