/*
 * Streams the container's per-student homework details from the repository into a
 * HomeWorkDetailsCollector bound to this view model.
 */
package ui.work

internal suspend fun collectHomeworkDetails(viewModel: CheckHomeworkViewModel) {
    viewModel.homeWorkRepository.collectStudentHomeWorkDetailsByBatch(viewModel.containerId).collect(HomeWorkDetailsCollector(viewModel))
}
