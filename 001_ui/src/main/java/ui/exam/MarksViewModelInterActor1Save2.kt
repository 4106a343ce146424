package ui.exam

import data.domain.useCaseModel.ExamStudentListItem
import data.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.UserTask

internal suspend fun MarksViewModel.saveMarks(scope: CoroutineScope, changed: List<ExamStudentListItem>, state: MarksUiState) {
    // Waits past LOADING emissions; the first settled result decides success or failure.
    val queuedResult = networkRepository.upsertMultipleExams(changed.map { it.examEntity }).first { it.status != Status.LOADING }
    if (queuedResult.status != Status.SUCCESS) {
        track("ui2_marks_save_failed")
        taskFailed(UserTask.EnterMarks)
        _uiState.update { it.copy(isSaving = false, saveFailed = queuedResult.message ?: "") }
        return
    }
    val before = state.initial.associateBy { it.studentId }
    // Only complete entries that are new or whose marks/presence changed get notified
    val told = changed.filter { student ->
        val original = before[student.studentId]
        // An entry with no saved examId, or missing from the initial list, always counts as
        // changed.
        val unchanged = original?.examId != null && original.examMarks == student.examMarks && original.isPresent == student.isPresent
        state.isComplete(student) && !unchanged
    }

    if (told.isNotEmpty()) {
        // Sent in the given scope without being awaited; the empty collect is what runs the flow.
        scope.launch {
            notificationService.sendExamNotification(
                sharePref.adminId ?: 0,
                told.map { it.studentId },
                state.exam?.examTopic ?: "",
                state.batch?.batchName ?: ""
            ).collect { }
        }
    }
    track("ui2_marks_save_done", "${changed.size}")
    finishTask(UserTask.EnterMarks, changed.size, state.students.size, "e$examContainerId")
    // appReach runs only when at least one student was notified.
    val reached = if (told.isEmpty()) null else growthRepository.appReach(told.map { it.studentId })
    // Saved rows become the new starting point, so they no longer count as changed. A row typed into
    // while the save ran keeps its old starting point, so it stays changed and is saved next time.
    _uiState.update { st ->
        val initial = st.students.map { s -> if (changed.any { it.copy(examId = s.examId) == s }) s else st.initial.firstOrNull { it.studentId == s.studentId } ?: s }
        st.copy(isSaving = false, initial = initial, savedCount = changed.size, savedTold = told.size, savedReached = reached)
    }
}
