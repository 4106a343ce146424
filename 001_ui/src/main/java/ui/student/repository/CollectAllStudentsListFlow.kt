package ui.student.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ui.student.repository.model.StudentSearchItem

/**
 * Maps each emitted list of students with their batches to search items.
 */
class CollectAllStudentsListFlow(
    private val source: Flow<List<data.domain.useCaseModel.StudentDataWithBatchRelationObject>>,
) : Flow<List<StudentSearchItem>> {
    /**
     * Each collect call subscribes to the source again; nothing is cached or shared between
     * collectors.
     */
    override suspend fun collect(collector: FlowCollector<List<StudentSearchItem>>) {
        source.collect(CollectAllStudentsListMapCollector(collector))
    }
}
