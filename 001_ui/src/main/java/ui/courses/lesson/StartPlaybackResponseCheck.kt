/*
 * Returns true for any playback-start response state whose status is anything but LOADING.
 */
package ui.courses.lesson

import data.network.DataState
import data.network.Status
import data.network.dto.CoursePlayDto

private class StartPlaybackResponseCheck {

    suspend operator fun invoke(state: DataState<CoursePlayDto>): Boolean {
        return state.status != Status.LOADING
    }
}
