/*
 * Turns a chosen batch id and a date into a stream of that batch's sections paired with its
 * student options. A null batch gives one pair of empty lists. Otherwise the sections and students
 * repository flows are merged with combine and forwarded to the collector.
 */
package ui.work

import data.domain.model.Section
import data.domain.useCaseModel.HomeworkStudentOption
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.datetime.LocalDate

class BatchStudentsTransform(
    private val viewModel: GiveWorkViewModel,
) : suspend (
    FlowCollector<Pair<List<Section>, List<HomeworkStudentOption>>>,
    Pair<Int?, LocalDate>,
) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<Pair<List<Section>, List<HomeworkStudentOption>>>,
        it: Pair<Int?, LocalDate>,
    ) {
        val (batchId, today) = it
        val emit = if (batchId == null) {
            flowOf(
                Pair(
                    emptyList<Section>(),
                    emptyList<HomeworkStudentOption>()
                )
            )
        } else {
            // When sections are turned off, the section side is a single empty list, so combine
            // still emits once the students arrive.
            val sectionsFlow = if (viewModel.featureConfig.sectionsEnabled) {
                viewModel.networkRepository.collectSectionsByBatchId(batchId)
            } else {
                flowOf(emptyList())
            }
            combine(
                sectionsFlow,
                viewModel.homeWorkRepository.collectStudentOptions(batchId, today),
                SectionsWithStudents()
            )
        }
        // emitAll suspends while the chosen flow runs and passes every pair on to the collector.
        collector.emitAll(emit)
    }
}
