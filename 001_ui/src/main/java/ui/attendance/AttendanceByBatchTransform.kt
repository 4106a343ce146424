/*
 * Turns a history key of relation id and month into that student's attendance records for the
 * month.
 */
package ui.attendance

import data.domain.model.Attendance
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class AttendanceByBatchTransform(
    private val model: MarkAttendanceViewModel
) {
    suspend fun transform(
        collector: FlowCollector<List<Attendance>>,
        value: Pair<Int?, String>
    ) {
        val (relationId, month) = value
        // A null id emits one empty list, so the history is cleared when no student is selected.
        collector.emitAll(
            if (relationId == null) flowOf(emptyList())
            else model.attendanceRepository
                .collectStudentAttendanceByBatchStudentRelationId(relationId, month)
        )
    }
}
