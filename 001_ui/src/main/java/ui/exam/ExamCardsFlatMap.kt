/*
 * Chooses the staff-restricted or unrestricted exam card stream for a batch id and re-emits its
 * lists into the given collector.
 */
package ui.exam

import data.domain.useCaseModel.ExamCardItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal class ExamCardsFlatMap(private val viewModel: ExamsViewModel) {
    suspend fun collectCards(collector: FlowCollector<List<ExamCardItem>>, batchId: Int?) {
        val flow = if (viewModel.restrictToStaff) {
            viewModel.examRepository.collectExamCardItemsForStaff(
                batchId = batchId,
                staffId = viewModel.staffScopeId,
            )
        } else {
            viewModel.examRepository.collectExamCardItems(batchId = batchId)
        }

        // Suspends until the chosen flow completes and forwards every list in order.
        collector.emitAll(flow)
    }
}
