/*
 * Deletes the view model's current course and routes each resulting state to
 * CourseDeleteResponseCollector, which navigates back on success.
 */
package ui.courses.detail

internal suspend fun deleteCourse(
    interActor: CourseDetailInterActor,
    viewModel: CourseDetailViewModel,
) {
    viewModel.repository
        .deleteCourse(viewModel.courseId)
        .collect(
            CourseDeleteResponseCollector(
                interActor = interActor,
                viewModel = viewModel,
            ),
        )
}
