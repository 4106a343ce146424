/*
 * Wraps a receiver so that invoking it forwards to backPress.
 */
package ui.student.work

class StudentWorkBackPress(private val receiver: StudentWorkInterActor) : () -> Unit {
    override fun invoke() = receiver.backPress()
}
