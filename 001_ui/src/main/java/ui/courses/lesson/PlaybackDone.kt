package ui.courses.lesson

import data.network.DataState
import data.network.Status
import data.network.dto.StudentCourseDto

/** True once the response is no longer loading, whatever its outcome. */
internal fun playbackDone(state: DataState<StudentCourseDto>): Boolean =
    state.status != Status.LOADING
