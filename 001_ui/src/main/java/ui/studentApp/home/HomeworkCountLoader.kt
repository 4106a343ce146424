/*
 * Keeps the view model's pending homework count in step with the repository's homework list for
 * the current student.
 */
package ui.studentApp.home

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

class HomeworkCountLoader(private val viewModel: StudentHomeViewModel) {

    suspend fun load() {
        val studentId = viewModel.currentState.studentProfile?.studentId
        // Skipped unless homework is enabled and a profile exists; collect suspends while the flow
        // emits.
        if (viewModel.currentState.homeworkEnabled && studentId != null) {
            // Counting runs on Default; for example, three homeworks with status 0, one of them
            // flagged done, give a count of two.
            viewModel.studentRepository.collectHomeworksByStudentId(studentId)
                .map { list ->
                    // Open homework that the user has not marked as done locally
                    list.count { hw ->
                        hw.status == 0 && !viewModel.sharePref.uiFlag("homework_done_${hw.homeWorkId}")
                    }
                }
                .flowOn(Dispatchers.Default)
                .collect { count ->
                    viewModel._uiState.update { it.copy(pendingHomework = count) }
                }
        }
    }
}
