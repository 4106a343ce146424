/*
 * Picks the staff-scoped or full batch stream from the repository and feeds it into the view
 * model's state.
 */
package ui.exam

import data.domain.useCaseModel.BatchListItem
import kotlinx.coroutines.flow.Flow

internal class BatchesLoader(private val viewModel: ExamsViewModel) {
    suspend fun load() {
        val batchesFlow: Flow<List<BatchListItem>> = if (viewModel.restrictToStaff) {
            viewModel.batchRepository.collectBatchesListByStaffId(viewModel.staffScopeId)
        } else {
            viewModel.batchRepository.collectBatchesList()
        }
        // Suspends until the chosen flow completes.
        batchesFlow.collect(BatchListCollector(viewModel))
    }
}
