/*
 * Callable that forwards the chosen StudentWorkPart tab to the receiver.
 */
package ui.student.work

class StudentWorkSetPart(private val receiver: StudentWorkInterActor) :
    (StudentWorkPart) -> Unit {
    override fun invoke(part: StudentWorkPart) =
        receiver.setPart(part)
}
