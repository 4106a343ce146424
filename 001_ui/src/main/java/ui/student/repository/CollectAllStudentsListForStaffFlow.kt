package ui.student.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.student.repository.model.StudentSearchItem

/**
 * Maps each emitted list of students with their batches (staff view) to search items.
 */
class CollectAllStudentsListForStaffFlow(
    private val source: Flow<List<data.domain.useCaseModel.StudentDataWithBatchRelationObject>>,
) : Flow<List<StudentSearchItem>> {
    override suspend fun collect(collector: FlowCollector<List<StudentSearchItem>>) {
        // The source runs in the caller's coroutine per collector, so cancelling the caller stops
        // the source too.
        source.collect(CollectAllStudentsListForStaffMapCollector(collector))
    }
}
