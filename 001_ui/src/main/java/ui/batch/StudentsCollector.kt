package ui.batch

import data.localDb.enumPackage.ActiveCloseStatus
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
        // Stores the filtered list, one entry per studentId, with the first occurrence kept, and the
        // header's counts of its active and inactive students.
        val active = inBatch.count { it.status == ActiveCloseStatus.Active }
        viewModel._uiState.update { it.copy(students = inBatch, activeStudentCount = active, closeStudentCount = inBatch.size - active) }
    }
}
