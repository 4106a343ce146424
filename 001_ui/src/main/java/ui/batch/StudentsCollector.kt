package ui.batch

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.FlowCollector
import ui.student.repository.model.StudentSearchItem
import utils.newLocalDate

class StudentsCollector(private val viewModel: BatchViewModel) : FlowCollector<List<StudentSearchItem>> {
    override suspend fun emit(list: List<StudentSearchItem>) {
        // Read on each emission: joinDate counts as active, endDate does not.
        val today = newLocalDate()
        // Students whose assignment to this batch is active today
        val inBatch = list
            .filter { st ->
                st.assignedBatchStudentSearchItem.any { ba ->
                    ba.batchId == viewModel.batchId && ba.joinDate <= today &&
                        (ba.endDate == null || ba.endDate!! > today)
                }
            }
            .distinctBy { it.studentId }
            .sortedWith(StudentNameComparator())
        // Stores the filtered list, one entry per studentId, with the first occurrence kept.
        viewModel._uiState.update { it.copy(students = inBatch) }
    }
}
