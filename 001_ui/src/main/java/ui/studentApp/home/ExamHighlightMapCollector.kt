/*
 * Emits each exam list as one pair: its highlight and a newest-first copy.
 */
package ui.studentApp.home

import data.domain.useCaseModel.StudentProfileExamModel
import kotlinx.coroutines.flow.FlowCollector

internal class ExamHighlightMapCollector(
    private val collector: FlowCollector<Pair<ExamHighlight?, List<StudentProfileExamModel>>>,
) : FlowCollector<List<StudentProfileExamModel>> {
    override suspend fun emit(value: List<StudentProfileExamModel>) {
        val highlight = examHighlight(value)
        // sortedWith leaves the input untouched and is stable, so exams with equal dates keep
        // their input order.
        val sortedExams = value.sortedWith(ExamDateDescendingComparator())
        collector.emit(highlight to sortedExams)
    }
}
