/*
 * Wraps a downstream collector so each list of student-with-batch objects from upstream reaches it
 * as a list of search items, one mapped list per emission.
 */
package ui.student.repository

import kotlinx.coroutines.flow.FlowCollector
import ui.student.repository.model.StudentSearchItem
import utils.DataMappers

/** Collector for [CollectAllStudentsListForStaffFlow]'s transformation. */
class CollectAllStudentsListForStaffMapCollector(
    private val downstream: FlowCollector<List<StudentSearchItem>>,
) : FlowCollector<List<data.domain.useCaseModel.StudentDataWithBatchRelationObject>> {
    override suspend fun emit(value: List<data.domain.useCaseModel.StudentDataWithBatchRelationObject>) {
        // Emit suspends until downstream has taken the mapped list, so upstream waits for it.
        downstream.emit(DataMappers.mapStudentWithBatchesToSearchItems(value))
    }
}
