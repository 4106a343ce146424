/*
 * Receives each notes-load state emitted by the repository flow and writes results straight into
 * the view model's shared _uiState.
 */
package ui.courses.lesson

import data.network.DataState
import data.network.Status
import data.network.dto.CourseNoteDto

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/** Collector for the student's notes load: on success stores the note list. */
internal class CourseLessonLoadForStudentCollector(private val vm: CourseLessonViewModel) : FlowCollector<DataState<List<CourseNoteDto>>> {
    override suspend fun emit(r: DataState<List<CourseNoteDto>>) {
        val v = vm
        when (r.status) {
            Status.SUCCESS -> r.data?.let { v._uiState.update { st -> st.copy(notes = it) } }
            // Failure and loading leave the existing notes untouched and show no error.
            Status.FAILURE -> Unit
            Status.LOADING -> Unit
        }
    }
}
