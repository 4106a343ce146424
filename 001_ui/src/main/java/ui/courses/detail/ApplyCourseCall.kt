/*
 * Runs the given call and feeds each emitted course-detail state into the view model through
 * CourseDetailResponseCollector.
 */
package ui.courses.detail

import data.network.DataState
import data.network.dto.CourseDetailDto
import kotlinx.coroutines.flow.Flow

internal suspend fun applyCourseCall(
    viewModel: CourseDetailViewModel,
    call: () -> Flow<DataState<CourseDetailDto>>,
) {
    call().collect(CourseDetailResponseCollector(viewModel))
}
