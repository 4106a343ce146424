/*
 * Wraps the receiver's setName as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetNameAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(name: String) = receiver.setName(name)
}
