/*
 * Calls load only when the emitted id equals the view model's courseId and ignores every other id.
 */
package ui.courses.detail

import kotlinx.coroutines.flow.FlowCollector

internal class CourseIdCollector(
    private val viewModel: CourseDetailViewModel,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value == viewModel.courseId) viewModel.load()
    }
}
