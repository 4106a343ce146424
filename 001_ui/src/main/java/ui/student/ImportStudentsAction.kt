/*
 * Exposes the interactor's importStudents as a no-argument function value, forwarding each call.
 */
package ui.student

/** Delegates to [StudentsInterActor.importStudents]. */
internal class ImportStudentsAction(
    private val receiver: StudentsInterActor,
) : () -> Unit {
    override fun invoke() = receiver.importStudents()
}
