/*
 * Maps a flow of exam lists to pairs of an optional highlight and the exams sorted newest first.
 */
package ui.studentApp.home

import data.domain.useCaseModel.StudentProfileExamModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExamHighlightFlow(
    private val source: Flow<List<StudentProfileExamModel>>,
) : Flow<Pair<ExamHighlight?, List<StudentProfileExamModel>>> {
    override suspend fun collect(collector: FlowCollector<Pair<ExamHighlight?, List<StudentProfileExamModel>>>) {
        // A fresh mapping collector per collect call keeps collectors independent.
        source.collect(ExamHighlightMapCollector(collector))
    }
}
