/*
 * Forwards a list tap for one fixed student, with the chosen status, to the interactor. Unlike the
 * corner tap, this status cannot be null.
 */
package ui.attendance

private class ListBodyStatusTap(
    private val interActor: MarkAttendanceInterActor,
    private val student: data.domain.useCaseModel.StudentAttendanceItem,
) : (data.localDb.enumPackage.StudentAttendanceStatus) -> Unit {
    override fun invoke(st: data.localDb.enumPackage.StudentAttendanceStatus) {
        interActor.listTap(student, st)
    }
}
