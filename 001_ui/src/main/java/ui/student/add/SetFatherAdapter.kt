/*
 * Wraps the receiver's setFather as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetFatherAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(father: String) = receiver.setFather(father)
}
