package ui.student.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps attendance rows to a map of batch-student relation id to attended days. */
class CollectAttendanceDaysFlow(
    private val source: Flow<List<data.domain.useCaseModel.RelationAttendanceDays>>,
) : Flow<Map<Int, Int>> {
    override suspend fun collect(collector: FlowCollector<Map<Int, Int>>) {
        // Each source list yields a whole new map, not merged with the previous one.
        source.collect(CollectAttendanceDaysMapCollector(collector))
    }
}
