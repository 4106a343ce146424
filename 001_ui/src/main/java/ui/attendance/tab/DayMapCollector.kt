/*
 * Sends each incoming ui state's day to the wrapped collector, suspending until that collector has
 * taken it.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

internal class DayMapCollector(
    private val collector: FlowCollector<LocalDate>
) : FlowCollector<AttendanceTabUiState> {
    override suspend fun emit(value: AttendanceTabUiState) {
        collector.emit(value.day)
    }
}
