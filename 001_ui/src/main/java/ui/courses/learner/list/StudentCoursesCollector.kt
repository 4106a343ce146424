/*
 * Turns each course-list load result into the view model's state: a success with data stores the
 * list and clears loading and error, a failure stores its message, and any other status leaves the
 * state alone.
 */
package ui.courses.learner.list

import data.network.DataState
import data.network.Status
import data.network.dto.StudentCourseListDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class StudentCoursesCollector(private val viewModel: StudentCoursesViewModel): FlowCollector<DataState<StudentCourseListDto>> {
    override suspend fun emit(response: DataState<StudentCourseListDto>) {
        when (response.status) {
            // A success with null data changes nothing, so isLoading keeps its previous value.
            Status.SUCCESS -> response.data?.let { data ->
                viewModel._uiState.update {
                    it.copy(
                        isLoading = false,
                        loadError = null,
                        data = data,
                        // On the first load, open on Explore when there are no enrolled courses but
                        // something to explore; after that the chosen tab is kept.
                        tab = when {
                            // A previous list means this is a reload, so the user's chosen tab is
                            // kept.
                            it.data != null -> it.tab
                            // Example: on the first load, no enrolled courses and three to explore
                            // gives tab 1.
                            data.myCourses.isEmpty() && data.explore.isNotEmpty() -> 1
                            else -> it.tab
                        },
                    )
                }
            }

            // A missing message still stores an empty string, so loadError becomes non-null and
            // load() clears it on the next refresh.
            Status.FAILURE -> viewModel._uiState.update { it.copy(isLoading = false, loadError = response.message ?: "") }
            else -> Unit
        }
    }
}
