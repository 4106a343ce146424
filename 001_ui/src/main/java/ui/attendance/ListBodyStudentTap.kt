/*
 * Asks the interactor to open the student identified by this student's id.
 */
package ui.attendance

private class ListBodyStudentTap(
    private val interActor: MarkAttendanceInterActor,
    private val student: data.domain.useCaseModel.StudentAttendanceItem,
) : () -> Unit {
    override fun invoke() {
        interActor.openStudent(student.studentId)
    }
}
