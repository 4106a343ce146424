/*
 * Turns a batch details and string pair into the repository's attendance stream for that
 * batch-student relation, and forwards every list it emits to the given collector.
 */
package ui.studentApp.home

import data.domain.model.Attendance
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import ui.student.repository.model.BatchDetails

internal class AttendanceTransform(
    private val model: StudentHomeViewModel,
) {
    suspend fun transform(
        collector: FlowCollector<List<Attendance>>,
        details: Pair<BatchDetails?, String?>,
    ) {
        // Both pair elements must be non-null, or this line or the cast below throws.
        val batchId = details.first!!.batchStudentRelationId
        collector.emitAll(
            model.studentRepository
                .collectStudentAttendanceByBatchStudentRelationId(batchId, details.second as String),
        )
    }
}
