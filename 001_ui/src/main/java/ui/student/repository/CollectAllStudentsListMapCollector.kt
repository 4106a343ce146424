/*
 * Wraps a downstream collector so each upstream list of student-with-batch objects is passed on as
 * search items, mapped once per emission.
 */
package ui.student.repository

import kotlinx.coroutines.flow.FlowCollector
import ui.student.repository.model.StudentSearchItem
import utils.DataMappers

/** Collector for [CollectAllStudentsListFlow]'s transformation. */
class CollectAllStudentsListMapCollector(
    private val downstream: FlowCollector<List<StudentSearchItem>>,
) : FlowCollector<List<data.domain.useCaseModel.StudentDataWithBatchRelationObject>> {
    override suspend fun emit(value: List<data.domain.useCaseModel.StudentDataWithBatchRelationObject>) {
        // Emit suspends until downstream has taken the mapped list, so upstream waits for it.
        downstream.emit(DataMappers.mapStudentWithBatchesToSearchItems(value))
    }
}
