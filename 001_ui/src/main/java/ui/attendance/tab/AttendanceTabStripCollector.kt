/*
 * Maps each emitted Int to a past date and reports it to the interactor's stripReached.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus

private class StripCollector(
    private val interActor: AttendanceTabInterActor,
    private val today: LocalDate
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // A value of 0 gives the date seven days before today.
        interActor.stripReached(today - DatePeriod(days = value + 7))
    }
}
