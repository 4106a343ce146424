/*
 * Callback object that opens the history for one fixed student through the interactor.
 */
package ui.attendance

internal class CornerFaceOpenHistory(
    private val interActor: MarkAttendanceInterActor,
    private val student: data.domain.useCaseModel.StudentAttendanceItem,
) : () -> Unit {
    override fun invoke() { interActor.openHistory(student) }
}
