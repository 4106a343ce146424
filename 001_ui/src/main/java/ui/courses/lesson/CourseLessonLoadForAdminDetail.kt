/*
 * Reports true once the course detail load has left LOADING, whether it succeeded or failed.
 */
package ui.courses.lesson

import data.network.DataState
import data.network.Status
import data.network.dto.CourseDetailDto

internal class CourseLessonLoadForAdminDetail {
    operator fun invoke(detail: DataState<CourseDetailDto>): Boolean =
        detail.status != Status.LOADING
}
