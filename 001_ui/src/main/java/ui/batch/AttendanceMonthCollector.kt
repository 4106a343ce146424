/*
 * Passes only the attendance chart month of each received UI state on to the downstream collector.
 */
package ui.batch

import kotlinx.coroutines.flow.FlowCollector

class AttendanceMonthCollector(private val downstream: FlowCollector<String>) : FlowCollector<BatchUiState> {
    override suspend fun emit(value: BatchUiState) = downstream.emit(value.attendanceChartMonth)
}
