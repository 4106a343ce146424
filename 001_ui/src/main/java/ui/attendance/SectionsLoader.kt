/*
 * Feeds the attendance repository's section flow for the view model's batch into
 * SectionsCollector.
 */
package ui.attendance

class SectionsLoader(
    private val viewModel: MarkAttendanceViewModel
) {

    suspend fun run() {
        viewModel.attendanceRepository.collectSectionsByBatchId(viewModel.batchId)
            .collect(SectionsCollector(viewModel = viewModel))
    }
}
