/*
 * Callback object that asks the interactor to close the history.
 */
package ui.attendance

internal class HistorySheetCloseHistory(
    private val interActor: MarkAttendanceInterActor,
) : () -> Unit {
    override fun invoke() { interActor.closeHistory() }
}
