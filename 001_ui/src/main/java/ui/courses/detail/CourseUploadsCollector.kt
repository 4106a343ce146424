/*
 * Replaces the view model's uploads on each emission with only the entries whose courseId matches
 * this view model's course.
 */
package ui.courses.detail

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.FlowCollector
import repository.CourseUpload

internal class CourseUploadsCollector(
    private val viewModel: CourseDetailViewModel,
) : FlowCollector<List<CourseUpload>> {
    override suspend fun emit(value: List<CourseUpload>) {
        viewModel._uiState.update {
            it.copy(uploads = value.filter { upload -> upload.courseId == viewModel.courseId })
        }
    }
}
