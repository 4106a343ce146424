/*
 * Adapts a date collector to accept tab states, forwarding only each state's today value.
 */
package ui.attendance.tab

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.LocalDate

internal class AttendanceTabMapCollector(private val downstream: FlowCollector<LocalDate>) :
    FlowCollector<AttendanceTabUiState> {
    override suspend fun emit(value: AttendanceTabUiState) = downstream.emit(value.today)
}
