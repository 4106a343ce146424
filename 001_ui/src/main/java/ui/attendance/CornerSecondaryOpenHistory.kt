/*
 * Opens the history for one fixed student through the interactor; CornerCell uses it as the
 * secondary-click handler.
 */
package ui.attendance

internal class CornerSecondaryOpenHistory(
    private val interActor: MarkAttendanceInterActor,
    private val student: data.domain.useCaseModel.StudentAttendanceItem,
) : () -> Unit {
    override fun invoke() { interActor.openHistory(student) }
}
