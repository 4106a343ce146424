/*
 * Holds the add-exam form logic, applying every user change to the `addExam` part of the view
 * model state through `edit`. Picking a batch clears the old subject and starts a new collection
 * of that batch's subjects, cancelling the previous one. `saveExam` takes a snapshot of the form
 * and hands it to `SaveExamAction` in the view model scope.
 */
package ui.exam

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.exam.examList.AddExamInterActor
import ui.exam.examList.AddExamUiState

internal class AddExamInterActorImpl(
    private val viewModel: ExamsViewModel,
    private val interActor: ExamsInterActor
) : AddExamInterActor {

    /**
     * Tracks the running subject collection so that a new batch selection can cancel it.
     */
    private var subjectsJob: Job? = null

    // Applies the transform only while the add-exam form is open
    fun edit(
        transform: (AddExamUiState) -> AddExamUiState
    ) {
        // When `addExam` is null, `let` yields null, so the form stays closed and the transform
        // never runs.
        viewModel.updateState { state ->
            state.copy(addExam = state.addExam?.let(transform))
        }
    }

    override fun updateBatchSelection(batchId: Int?) {
        // Clears the subject and its list because they belonged to the previous batch.
        edit {
            it.copy(
                selectedBatchId = batchId,
                batchSelectionError = "",
                selectedSubjectId = null,
                subjectsForSelectedBatch = emptyList()
            )
        }
        // Cancelling first stops a slow earlier batch from later overwriting the new batch's
        // subjects.
        subjectsJob?.cancel()
        if (batchId != null) {
            // Each emission replaces the list; a null batch leaves it empty with nothing
            // collected.
            subjectsJob = viewModel.viewModelScope.launch {
                viewModel.networkRepository.collectSubjectsByBatchId(batchId).collect { subs ->
                    edit { it.copy(subjectsForSelectedBatch = subs) }
                }
            }
        }
    }

    override fun updateSubjectSelection(subjectId: Int?) {
        edit { it.copy(selectedSubjectId = subjectId, examTopicError = "") }
    }

    override fun updateExamDate(date: String) {
        edit { it.copy(examDate = date) }
    }

    override fun updateTopic(topic: String) {
        // Caps the topic, so a 200-character input keeps only its first 156 characters.
        edit { it.copy(examTopic = topic.take(156), examTopicError = "") }
    }

    override fun updateMarks(marks: String) {
        edit { state ->
            state.copy(marks = ExamRules.acceptMaxMarks(marks, state.marks), marksError = "")
        }
    }

    override fun updateSeriesSelection(seriesId: Int?) {
        edit { it.copy(selectedSeriesId = seriesId) }
    }

    override fun updateExamTime(time: String) {
        edit { it.copy(examTime = time) }
    }

    override fun updateExamDuration(duration: String) {
        edit { it.copy(examDuration = duration) }
    }

    override fun dismiss() {
        viewModel.updateState { it.copy(addExam = null) }
    }

    override fun saveExam() {
        // Does nothing if the form is already closed.
        val state = viewModel.currentState.addExam ?: return
        // Gives null when no loaded subject matches the selected id, and the topic is then passed
        // as the name.
        val selectedSubject = state.subjectsForSelectedBatch.find { it.subjectId == state.selectedSubjectId }
        viewModel.viewModelScope.launch {
            SaveExamAction(
                selectedSubject,
                selectedSubject?.name ?: state.examTopic,
                this@AddExamInterActorImpl,
                state,
                viewModel,
                interActor
            ).invoke(this)
        }
    }
}
