/*
 * Opens the history for one fixed student through the interactor; its body matches
 * ListBodyHistoryRow.
 */
package ui.attendance

private class ListBodyHistoryTap(
    private val interActor: MarkAttendanceInterActor,
    private val student: data.domain.useCaseModel.StudentAttendanceItem,
) : () -> Unit {
    override fun invoke() {
        interActor.openHistory(student)
    }
}
