/*
 * Turns player callbacks and screen actions on a course lesson into updates of the view model's
 * state flow and coroutines launched in its scope. Playback bookkeeping lives in view model fields
 * (lastPositionSec, pendingWatchedSec, wasPlaying, currentPositionSec) that carry over from one
 * tick to the next. Actions that start network work set isWorking first and return early if it is
 * already set, so a repeated tap during a request is dropped. Note and doubt drafts are capped at
 * 2000 characters, and new notes and doubts are pinned to the current playback second while a play
 * is loaded.
 */
package ui.courses.lesson

import androidx.lifecycle.viewModelScope
import data.network.dto.CourseDoubtDto
import data.network.dto.CourseNoteDto
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import platform.openUrl
import repository.ActivityLog
import ui.common.PdfReader

class CourseLessonViewModelInterActor(private val viewModel: CourseLessonViewModel) : CourseLessonInterActor {

    override val navigator: Navigator = viewModel.navigator

    override fun onPlayerTick(positionMs: Long, durationMs: Long, isPlaying: Boolean) {
        // Integer division truncates, so 2999 ms becomes second 2.
        val positionSec = (positionMs / 1000).toInt()
        // accumulate watched time only while playing
        viewModel.lastPositionSec?.let { last ->
            if (isPlaying) {
                // Example: last 10 and now 12 adds 2 seconds. A seek to 40 gives 30 and is
                // ignored. A tick within the same second gives 0 and adds nothing.
                val delta = positionSec - last
                if (delta in 1..3) // ignore seeks / pauses
                    viewModel.pendingWatchedSec += delta
            }
        }

        viewModel.lastPositionSec = positionSec
        viewModel.currentPositionSec = positionSec

        val now = Clock.System.now().toEpochMilliseconds()
        // The pause is detected against wasPlaying from the previous tick, so wasPlaying must be
        // written only after this check.
        val justPaused = viewModel.wasPlaying && !isPlaying
        if (justPaused) {
            viewModel.flushProgress()
        } else if (isPlaying && now - viewModel.lastFlushAt > 30_000) {
            viewModel.flushProgress()
        }
        viewModel.wasPlaying = isPlaying
    }

    override fun onPlaybackEnded() {
        // When takeProgress yields null, no end-of-playback action is launched.
        val dto = viewModel.takeProgress() ?: return
        viewModel.viewModelScope.launch { OnPlaybackEndedAction(viewModel, dto).run() }
    }

    override fun onCaptured(kind: String) {
        // captures are reported only for students
        if (!viewModel.isStudent) return
        viewModel.viewModelScope.launch { viewModel.onCaptured(kind) }
    }

    override fun onCaptureChanged(capturing: Boolean) {
        viewModel._uiState.update { it.copy(capturing = capturing) }
    }

    override fun toggleFullscreen() {
        viewModel._uiState.update { it.copy(fullscreen = !it.fullscreen) }
    }

    override fun cycleSpeed() {
        viewModel._uiState.update {
            // If the current speed is missing from SPEEDS, indexOf gives -1 and (-1 + 1) % size
            // picks the first speed. The last index wraps around to 0.
            val i = CourseLessonViewModel.SPEEDS.indexOf(it.speed)
            it.copy(speed = CourseLessonViewModel.SPEEDS[(i + 1) % CourseLessonViewModel.SPEEDS.size])
        }
    }

    override fun toggleDataSaver() {
        viewModel._uiState.update { it.copy(dataSaver = !it.dataSaver) }
    }

    override fun switchAudioLanguage(available: List<String>) {
        if (!viewModel._uiState.value.audioLanguagesEnabled) return
        viewModel._uiState.update {
            // An empty list falls back to AUDIO_LANGUAGES. A current language missing from the
            // list restarts at the first entry.
            val langs = available.ifEmpty { CourseLessonViewModel.AUDIO_LANGUAGES }
            val i = langs.indexOf(it.audioLanguage)
            val next = if (i >= 0) langs[(i + 1) % langs.size] else langs.first()
            it.copy(audioLanguage = next)
        }
    }

    override fun setAudioLanguage(code: String) {
        if (!viewModel._uiState.value.audioLanguagesEnabled) return
        // Choosing the language already active logs nothing and leaves the state untouched.
        if (viewModel._uiState.value.audioLanguage == code) return
        ActivityLog.action("course_voice", code)
        viewModel._uiState.update { it.copy(audioLanguage = code) }
    }

    override fun playAgain() {
        // The play and its blocking status are reset before playback starts again.
        viewModel._uiState.update { it.copy(play = null, blocked = null) }
        viewModel.startPlayback()
    }

    override fun openInBrowser() {
        if (viewModel._uiState.value.isWorking) return
        viewModel._uiState.update { it.copy(isWorking = true) }
        viewModel.viewModelScope.launch { CourseLessonOpenInBrowser(viewModel)() }
    }

    override fun openFile() {
        if (viewModel._uiState.value.isWorking) return
        viewModel._uiState.update { it.copy(isWorking = true) }
        // The interactor is passed along so the action can call read with the file URL.
        viewModel.viewModelScope.launch { OpenFileAction(viewModel, this@CourseLessonViewModelInterActor).run() }
    }

    /** Read PDFs in-app; fall back to the browser only when in-app won't open. */
    internal suspend fun read(url: String) {
        // isWorking is cleared once the download returns, whether or not bytes came back.
        val bytes = viewModel.repository.fileBytes(url)
        viewModel._uiState.update { it.copy(isWorking = false) }
        if (bytes != null) {
            // A blank lesson title is replaced by "Lesson" for the reader. If the reader reports
            // it did not open, the URL goes to the browser instead.
            val opened = PdfReader.showToRead(bytes, viewModel._uiState.value.title.ifBlank { "Lesson" })
            if (!opened) openUrl(url)
        } else {
            openUrl(url)
        }
    }

    override fun openLink() {
        // A null or blank link does nothing.
        viewModel._uiState.value.linkUrl?.takeIf { it.isNotBlank() }?.let { openUrl(it) }
    }

    override fun markDone() {
        // Non-learners and lessons already completed skip the request.
        if (!viewModel.isLearner || viewModel._uiState.value.completed) return
        viewModel.viewModelScope.launch { viewModel.markDone() }
    }

    override fun startQuiz() {
        if (!viewModel.isLearner) return
        navigateTo(
            AppScreens.QuizPlayScreen.route,
            buildJsonObject {
                // The lesson id is sent as the quiz id, with course set to true.
                put("quizId", viewModel.lessonId)
                put("course", true)
            }.toString()
        )
    }

    override fun seeQuizAnswers() {
        if (!viewModel.isLearner) return
        navigateTo(
            AppScreens.QuizPlayScreen.route,
            buildJsonObject {
                put("quizId", viewModel.lessonId)
                put("course", true)
                // The extra view flag is the only difference from startQuiz's arguments.
                put("view", true)
            }.toString()
        )
    }

    override fun refreshQuiz() {
        // Quiz info is reloaded only for quiz lessons whose quiz has already loaded.
        if (viewModel._uiState.value.type == "quiz" && viewModel._uiState.value.quiz != null) {
            viewModel.loadQuizInfo()
        }
    }

    override fun selectExtrasTab(tab: Int) {
        viewModel._uiState.update { it.copy(extrasTab = tab) }
    }

    // ── Notes ────────────────────────────────────────────────────────────

    override fun updateNoteDraft(value: String) {
        // Longer input is truncated, not rejected.
        viewModel._uiState.update { it.copy(noteDraft = value.take(2000)) }
    }

    override fun saveNote() {
        val state = viewModel._uiState.value
        val body = state.noteDraft.trim()
        if (body.isEmpty() || state.isWorking) return
        // Only a new note gets a timestamp, and only while a play is loaded. Edits always send
        // null.
        val timedAt = if (state.editingNoteId == null && state.play != null) viewModel.currentPositionSec else null
        viewModel._uiState.update { it.copy(isWorking = true) }
        // The state snapshot taken before isWorking was set is handed to the save action.
        viewModel.viewModelScope.launch { CourseLessonSaveNote(viewModel, state, body, timedAt)() }
    }

    override fun editNote(note: CourseNoteDto) {
        viewModel._uiState.update { it.copy(editingNoteId = note.noteId, noteDraft = note.body) }
    }

    override fun cancelEditNote() {
        viewModel._uiState.update { it.copy(editingNoteId = null, noteDraft = "") }
    }

    override fun askDeleteNote(note: CourseNoteDto?) {
        viewModel._uiState.update { it.copy(deleteNote = note) }
    }

    override fun deleteNote() {
        // The pending note is cleared from state before deletion starts, so the confirmation
        // closes right away.
        val note = viewModel._uiState.value.deleteNote ?: return
        viewModel._uiState.update { it.copy(deleteNote = null) }
        viewModel.viewModelScope.launch { viewModel.deleteNote(note) }
    }

    override fun seekTo(seconds: Int) {
        // seekToMs is a one-shot request. seekHandled resets it to null so the same second can be
        // requested again.
        viewModel._uiState.update { it.copy(seekToMs = seconds * 1000L) }
    }

    override fun seekHandled() {
        viewModel._uiState.update { it.copy(seekToMs = null) }
    }

    // ── Doubts ───────────────────────────────────────────────────────────

    override fun updateDoubtDraft(value: String) {
        viewModel._uiState.update { it.copy(doubtDraft = value.take(2000)) }
    }

    override fun askDoubt() {
        val state = viewModel._uiState.value
        val question = state.doubtDraft.trim()
        // Blank questions, a running request or disabled doubts return without changes.
        if (question.isEmpty() || state.isWorking || !state.doubtsEnabled) return
        // pin the doubt to the playback position when a video is playing
        val timedAt = if (state.play != null) viewModel.currentPositionSec else null
        viewModel._uiState.update { it.copy(isWorking = true) }
        viewModel.viewModelScope.launch { viewModel.askDoubt(question, timedAt) }
    }

    override fun withdrawDoubt(doubt: CourseDoubtDto) {
        viewModel.viewModelScope.launch { CourseLessonWithdrawDoubt(viewModel, doubt)() }
    }

    override fun reload() {
        viewModel._uiState.update {
            // Playback, its blocking status and the quiz are cleared before load runs again.
            it.copy(isLoading = true, play = null, blocked = null, quiz = null)
        }
        viewModel.load()
    }

    override fun goTo(lesson: LessonRef) {
        // settle the watch time of the lesson we're leaving, then open the
        // chosen one
        viewModel.flushProgress()
        navigator.navigate(
            NavigationCommand.ToAndClear(
                AppScreens.CourseLessonScreen.route,
                buildJsonObject {
                    put("lessonId", lesson.lessonId)
                    put("courseId", viewModel.courseId)
                    if (viewModel._uiState.value.isPreview) put("preview", true)
                    if (viewModel.isTeam) put("team", true)
                }.toString()
            )
        )
    }
}
