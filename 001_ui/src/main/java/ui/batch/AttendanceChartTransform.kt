/*
 * Streams the attendance chart data for the view model's batch and the given month into a
 * collector, suspending until that repository flow ends or is cancelled.
 */
package ui.batch

import data.domain.useCaseModel.AttendanceChartModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class AttendanceChartTransform(private val model: BatchViewModel) {
    suspend fun transform(collector: FlowCollector<List<AttendanceChartModel>>, month: String) {
        collector.emitAll(model.batchRepository.collectBatchAttendanceChartData(model.batchId, month))
    }
}
