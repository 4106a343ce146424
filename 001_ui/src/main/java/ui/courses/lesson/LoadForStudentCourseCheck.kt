/*
 * Returns true for any student-course state whose status is anything but LOADING.
 */
package ui.courses.lesson

import data.network.DataState
import data.network.Status
import data.network.dto.StudentCourseDto

private class LoadForStudentCourseCheck {

    suspend operator fun invoke(state: DataState<StudentCourseDto>): Boolean {
        return state.status != Status.LOADING
    }
}
