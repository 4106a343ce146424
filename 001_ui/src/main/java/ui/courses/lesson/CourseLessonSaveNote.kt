package ui.courses.lesson

import data.network.Status

import kotlinx.coroutines.flow.update

import platform.errorToast

/** Save the note (add or edit) and refresh the note list. */
internal class CourseLessonSaveNote(
    private val vm: CourseLessonViewModel,
    private val s: CourseLessonUiState,
    private val body: String,
    private val atSec: Int?,
) {
    suspend operator fun invoke() {
        val v = vm
        v.repository.saveNote(v.lessonId, s.editingNoteId, body, atSec).collect { r ->
            when (r.status) {
                // Success with null data changes nothing; otherwise the draft is cleared and
                // editingNoteId reset, leaving the form in add mode.
                Status.SUCCESS -> r.data?.let { v._uiState.update { st -> st.copy(isWorking = false, notes = it, noteDraft = "", editingNoteId = null) } }
                // Failure keeps the draft and editingNoteId, so the same edit stays pending.
                Status.FAILURE -> { v._uiState.update { st -> st.copy(isWorking = false) }; errorToast(r.message) }
                Status.LOADING -> Unit
            }
        }
    }
}
