/*
 * Collects exam details for this container into the view model's state.
 */
package ui.exam

internal suspend fun MarksViewModel.loadExamDetails() {
    examRepository.getExamDetails(examContainerId).collect(ExamDetailsCollector(this))
}
