/*
 * Turns each list of attendance rows into a map and forwards it downstream.
 */
package ui.student.repository

import data.domain.useCaseModel.RelationAttendanceDays
import kotlinx.coroutines.flow.FlowCollector

/** Collector for [CollectAttendanceDaysFlow]'s transformation. */
class CollectAttendanceDaysMapCollector(
    private val downstream: FlowCollector<Map<Int, Int>>,
) : FlowCollector<List<RelationAttendanceDays>> {
    override suspend fun emit(value: List<RelationAttendanceDays>) {
        // If two rows share a relation id, the last row wins, so rows (3,5),(3,7) give {3=7}.
        downstream.emit(value.associate { it.batchStudentRelationId to it.days })
    }
}
