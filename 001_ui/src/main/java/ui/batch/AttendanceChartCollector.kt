/*
 * Writes each list of attendance chart entries it receives into the view model's UI state,
 * replacing the previous entries.
 */
package ui.batch

import data.domain.useCaseModel.AttendanceChartModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class AttendanceChartCollector(private val model: BatchViewModel) : FlowCollector<List<AttendanceChartModel>> {
    override suspend fun emit(attendanceCharts: List<AttendanceChartModel>) {
        // update re-applies the copy if the state changes concurrently, so other fields are kept.
        model._uiState.update { it.copy(attendanceEntries = attendanceCharts) }
    }
}
