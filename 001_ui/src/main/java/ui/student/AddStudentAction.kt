/*
 * Exposes the interactor's addStudent as a no-argument function value.
 */
package ui.student

/** Delegates to [StudentsInterActor.addStudent]. */
internal class AddStudentAction(
    private val receiver: StudentsInterActor,
) : () -> Unit {
    override fun invoke() = receiver.addStudent()
}
