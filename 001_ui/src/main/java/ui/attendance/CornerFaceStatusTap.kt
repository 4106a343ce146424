/*
 * Forwards a corner tap for one fixed student to the interactor, passing the chosen status, which
 * may be null, unchanged.
 */
package ui.attendance

internal class CornerFaceStatusTap(
    private val interActor: MarkAttendanceInterActor,
    private val student: data.domain.useCaseModel.StudentAttendanceItem,
) : (data.localDb.enumPackage.StudentAttendanceStatus?) -> Unit {
    override fun invoke(to: data.localDb.enumPackage.StudentAttendanceStatus?) {
        interActor.cornerTap(student, to)
    }
}
