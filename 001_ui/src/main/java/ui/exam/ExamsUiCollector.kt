/*
 * Applies each cards-and-series pair to the UI state: it stores the cards, ends loading and
 * rebuilds the series cards for the current day.
 */
package ui.exam

import data.domain.model.ExamSeries
import data.domain.useCaseModel.ExamCardItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class ExamsUiCollector(private val viewModel: ExamsViewModel) :
    FlowCollector<Pair<List<ExamCardItem>, List<ExamSeries>>> {
    override suspend fun emit(value: Pair<List<ExamCardItem>, List<ExamSeries>>) {
        val (list, series) = value
        val vm = viewModel
        // The series cards are built from canCreate, batchId and today as read inside the update,
        // so they match the state being replaced.
        vm._uiState.update { current ->
            current.copy(
                exams = list,
                isLoading = false,
                seriesCards = vm.seriesCards(
                    list,
                    series,
                    current.today,
                    // Creating is only offered when no batch filter is active
                    allowCreate = current.canCreate && current.batchId == null,
                ),
            )
        }
    }
}
