/*
 * Collects either one staff member's batches or all batches, depending on restrict, into the view
 * model through BatchListCollector.
 */
package ui.exam

internal suspend fun collectBatches(restrict: Boolean, viewModel: ExamFormViewModel, staffId: Int) {
    // staffId is only used when restrict is true.
    val flow = if (restrict) {
        viewModel.batchRepository.collectBatchesListByStaffId(staffId)
    } else {
        viewModel.batchRepository.collectBatchesList()
    }
    flow.collect(BatchListCollector(viewModel))
}
