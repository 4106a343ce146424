/*
 * Runs the editor for either an online quiz or a course lesson's quiz, picking the mode and the
 * starting step from the saved navigation parameters. Edits pass through small helpers that copy
 * the UI state. Slower work is launched in viewModelScope, and collector and action classes that
 * receive this view model write the results back. A user without permission is sent back, but
 * loading is still started.
 */
package ui.quiz.editor

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.network.DataState
import data.network.dto.QuizDto

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

import navigation.NavigationCommand
import navigation.Navigator

import platform.Toast
import platform.ToastData
import platform.ToastType

import repository.CourseRepository
import repository.QuizRepository

import ui.batch.repository.BatchRepository
import ui.courses.common.canManageCourses
import ui.quiz.common.canDeleteQuiz
import ui.quiz.common.canManageQuiz
import ui.quiz.common.quizOn

import utils.BaseViewModel
import utils.SharePref
import utils.getParamExtractor

/**
 * The initial state marks loading as soon as a quiz or lesson ID is present, so the screen shows
 * progress before load() runs. A lesson ID makes the editor start at step 2.
 */
class QuizEditorViewModel(
    savedState: SavedState?,
    internal val repository: QuizRepository,
    private val batchRepository: BatchRepository,
    internal val navigator: Navigator,
    private val sharePref: SharePref,
    internal val courseRepository: CourseRepository
) : BaseViewModel<QuizEditorUiState>(
    QuizEditorUiState(
        step = if (savedState.getParamExtractor().getIntOrNull("courseLessonId") != null) 2 else 1,
        isLoading = savedState.getParamExtractor().getIntOrNull("quizId") != null ||
                savedState.getParamExtractor().getIntOrNull("courseLessonId") != null,
        canDelete = sharePref.currentUser.canDeleteQuiz,
        openPasteAfterSetup = savedState.getParamExtractor().getBoolean("paste"),
        courseLessonId = savedState.getParamExtractor().getIntOrNull("courseLessonId")
    )
) {
    /**
     * When there is no quizId, the lesson ID is used instead, so a lesson loads through the same
     * source. With neither ID, load() does nothing.
     */
    private val openQuizId = savedState.getParamExtractor().getIntOrNull("quizId") ?: currentState.courseLessonId

    /**
     * The source is fixed at construction and decides which repository load() reads from.
     */
    internal val source: QuizQuestionSource =
        if (currentState.isCourse) CourseLessonQuestions(courseRepository)
        else OnlineQuizQuestions(repository)

    /**
     * Holds the pending count request so that a newer refresh can cancel it before a stale result
     * arrives.
     */
    private var countJob: Job? = null
    val interActor: QuizEditorInterActor = QuizEditorInterActorImpl(this)

    init {
        if (currentState.isCourse) {
            // Navigating back does not return early, so loading still starts.
            if (!sharePref.currentUser.canManageCourses) navigator.navigate(NavigationCommand.Back)
            load()
            loadCourseExtras()
        } else {
            if (!sharePref.quizOn() || !sharePref.currentUser.canManageQuiz) {
                navigator.navigate(NavigationCommand.Back)
            }
            viewModelScope.launch {
                // The batch list is collected for the life of the view model.
                batchRepository.collectBatchesList().collect(QuizEditorItemsCollector(this@QuizEditorViewModel))
            }
            load()
        }
    }

    internal fun setup(change: (QuizSetupForm) -> QuizSetupForm) =
        _uiState.update { it.copy(setup = change(it.setup)) }

    internal fun form(change: (QuizQuestionForm) -> QuizQuestionForm) =
        _uiState.update { it.copy(form = change(it.form)) }

    /**
     * If pasteRows is null it stays null, and an index out of range changes no row.
     */
    internal fun pasteRow(i: Int, change: (PasteRow) -> PasteRow) =
        _uiState.update { s ->
            s.copy(pasteRows = s.pasteRows?.mapIndexed { index, r -> if (i == index) change(r) else r })
        }

    /**
     * Null or blank messages are dropped without a toast.
     */
    internal fun error(message: String?) {
        if (!message.isNullOrBlank()) Toast.show(ToastData(message, ToastType.Error))
    }

    // ---- Set up: live recipient count ----
    internal fun refreshCount() {
        val f = currentState.setup
        countJob?.cancel()
        // With no students or batches chosen, the count is set to 0 without a request.
        if (!f.allStudents && f.batchIds.isEmpty()) {
            _uiState.update { it.copy(targetCount = 0) }; return
        }
        // The mode is sent as "all" or "batch", and the batch IDs are sent in both cases.
        countJob = viewModelScope.launch {
            repository
                .targetCount(if (f.allStudents) "all" else "batch", f.batchIds.toList())
                .collect(RefreshCountCollector(this@QuizEditorViewModel))
        }
    }

    /**
     * Returns the close time in epoch seconds, or null when the quiz never closes. Each preset
     * means 21:00 local time a number of days ahead. For example, Tomorrow chosen on day D gives
     * D+1 at 21:00.
     */
    internal fun closesAtFor(f: QuizSetupForm): Long? {
        val zone = TimeZone.currentSystemDefault()
        val now = Clock.System.now()
        val today = now.toLocalDateTime(zone).date
        val ninePm = LocalTime(21, 0)

        fun at(days: Int): Long = LocalDateTime(today.plus(DatePeriod(days = days)), ninePm)
            .toInstant(zone).epochSeconds

        return when (f.closes) {
            QuizCloses.Never -> null
            QuizCloses.Keep -> f.keptClosesAt
            // After 9 PM, "tonight" falls back to one minute before midnight
            QuizCloses.Tonight -> at(0).takeIf { it > now.epochSeconds }
                ?: (today.plus(DatePeriod(days = 1)).atStartOfDayIn(zone).epochSeconds - 60)

            QuizCloses.Tomorrow -> at(1)
            QuizCloses.In3Days -> at(3)
            QuizCloses.InAWeek -> at(7)
        }
    }

    // Course lessons have no publish flow: Next from set up just opens the workspace.
    // Online quizzes save the quiz, then move to Questions.
    internal fun nextFromSetup() {
        val s = currentState
        // The isWorking check ignores repeated taps while a save is running.
        if (s.isWorking) return
        if (s.isCourse) {
            _uiState.update { it.copy(step = 2) }; load()
            return
        }
        viewModelScope.launch(block = NextFromSetupAction(s.setup, this, s))
    }

    // ---- Questions: add / edit ----
    internal fun saveQuestion() {
        val s = currentState
        // Questions can only be saved once the quiz exists and is not locked.
        val quizId = s.quiz?.quizId ?: return
        if (s.isWorking || s.locked) return
        viewModelScope.launch { saveQuestion(s.form, s, quizId) }
    }

    // ---- Paste import ----
    internal fun addPasted() {
        val s = currentState
        val quizId = s.quiz?.quizId ?: return
        // Only rows that are both included and parsed successfully are sent.
        val rows = s.pasteRows?.filter { it.include && it.parsed.ok } ?: emptyList()
        if (rows.isEmpty() || s.isWorking) return
        // isWorking is set before the launch, so a second tap is rejected by the check above.
        _uiState.update { it.copy(isWorking = true) }
        viewModelScope.launch { addPastedRows(rows, quizId) }
    }

    // ---- Overview actions ----
    internal fun quizCall(call: (Int) -> Flow<DataState<QuizDto>>) {
        // The caller passes a repository call, which is given the current quiz's ID. Without a
        // quiz, nothing happens.
        val quizId = currentState.quiz?.quizId ?: return
        _uiState.update { it.copy(isWorking = true) }
        viewModelScope.launch(block = QuizCallAction(call, quizId, this))
    }

    internal fun load() {
        val quizId = openQuizId ?: return
        // Any previous load error is cleared, so calling load() again works as a retry.
        _uiState.update { it.copy(isLoading = true, loadError = null) }
        viewModelScope.launch { source.load(quizId).collect(QuizEditorLoadCollector(this@QuizEditorViewModel)) }
    }

    private fun loadCourseExtras() {
        val lessonId = currentState.courseLessonId ?: return
        // Per-student results (browsable even when quizzes are off)
        viewModelScope.launch {
            courseRepository.quizResults(lessonId).collect(QuizEditorLoadCourseExtrasCollector(this@QuizEditorViewModel))
        }
        // Question sources (only with quizzes on)
        if (!sharePref.quizOn()) return
        viewModelScope.launch {
            courseRepository.quizSources().collect(QuizEditorLoadCourseSourcesCollector(this@QuizEditorViewModel))
        }
    }
}
