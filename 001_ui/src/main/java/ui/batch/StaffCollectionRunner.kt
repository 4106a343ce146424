/*
 * Streams the staff repository's staff lists into StaffNamesCollector.
 */
package ui.batch

class StaffCollectionRunner(private val viewModel: BatchViewModel) {
    suspend fun run() {
        viewModel.staffRepository.collectAllStaff().collect(StaffNamesCollector(viewModel))
    }
}
