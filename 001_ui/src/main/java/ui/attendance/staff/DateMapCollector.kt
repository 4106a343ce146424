/*
 * Adapts a downstream date collector so that it receives only the date from each attendance UI
 * state.
 */
package ui.attendance.staff

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

internal class DateMapCollector(private val collector: FlowCollector<LocalDate>) :
    FlowCollector<StaffAttendanceUiState> {
    override suspend fun emit(value: StaffAttendanceUiState) {
        collector.emit(value.date)
    }
}
