/*
 * Receives batch lists and keeps the view model's attendanceRelationId pointing at a valid batch
 * relation.
 */
package ui.student.profile

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.student.repository.model.BatchDetails

internal class BatchStateCollector(private val vm: StudentProfileViewModel) :
    FlowCollector<List<BatchDetails>> {

    override suspend fun emit(value: List<BatchDetails>) {
        vm._uiState.update { st ->
            // Keep the selected relation while it is still listed; otherwise pick the newest current batch.
            val currentId = st.attendanceRelationId
            if (currentId != null && value.any { it.batchStudentRelationId == currentId }) st
            else {
                // The newest current batch by joinDate comes from the state, not from value. The
                // first listed batch is used only when that gives null. For example, with no
                // current batches and a list [A, B], A's id is chosen.
                val latestId =
                    st.currentBatches
                        .maxByOrNull { it.joinDate }
                        ?.batchStudentRelationId
                        ?: value.firstOrNull()?.batchStudentRelationId
                // With an empty list and no current batches, the selection is cleared to null.
                st.copy(attendanceRelationId = latestId)
            }
        }
    }
}
