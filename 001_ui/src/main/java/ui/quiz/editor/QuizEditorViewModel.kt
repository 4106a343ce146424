package ui.quiz.editor

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.network.DataState
import data.network.dto.QuizCreateDto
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
 * Drives the quiz editor in two modes. A courseLessonId starts it at step 2, and an id of either
 * kind starts it in the loading state.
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
        canDeleteQuiz = sharePref.currentUser.canDeleteQuiz,
        paste = savedState.getParamExtractor().getBoolean("paste"),
        courseLessonId = savedState.getParamExtractor().getIntOrNull("courseLessonId")
    )
) {
    /**
     * A course lesson is loaded by its lesson id when no quizId is passed. With neither id, load()
     * does nothing.
     */
    private val openQuizId = savedState.getParamExtractor().getIntOrNull("quizId") ?: currentState.courseLessonId

    /**
     * Chosen once at construction, so later changes to isCourse do not switch the question
     * backend.
     */
    internal val source: QuizQuestionSource =
        if (currentState.isCourse) CourseLessonQuestions(courseRepository)
        else OnlineQuizQuestions(repository)

    private var countJob: Job? = null
    val interActor: QuizEditorInterActor = QuizEditorInterActorImpl(this)

    init {
        if (currentState.isCourse) {
            if (!sharePref.currentUser.getCanManageCourses()) navigator.navigate(NavigationCommand.Back)
            load()
            loadCourseExtras()
        } else {
            if (!sharePref.quizOn() || !sharePref.currentUser.canManageQuiz) {
                navigator.navigate(NavigationCommand.Back)
            }
            viewModelScope.launch {
                // The batch list is collected for the life of the view model. Loading states are
                // ignored.
                batchRepository.collectBatchesList().collect { state ->
                    when (state) {
                        is DataState.Success -> _uiState.update {
                            it.copy(
                                batches = state.data,
                                error = null
                            )
                        }

                        is DataState.Error ->
                            _uiState.update { it.copy(error = state.message) }

                        else -> Unit
                    }
                }
            }
            load()
        }
    }

    internal fun setup(change: (QuizSetupForm) -> QuizSetupForm) =
        _uiState.update { it.copy(setup = change(it.setup)) }

    internal fun form(change: (QuizQuestionForm) -> QuizQuestionForm) =
        _uiState.update { it.copy(form = change(it.form)) }

    /**
     * Leaves state unchanged when pasteRows is null or i is out of range.
     */
    internal fun pasteRow(i: Int, change: (PasteRow) -> PasteRow) =
        _uiState.update { s ->
            s.copy(pasteRows = s.pasteRows?.mapIndexed { index, r -> if (i == index) change(r) else r })
        }

    /**
     * Null or blank messages show no toast.
     */
    internal fun error(message: String?) {
        if (!message.isNullOrBlank()) Toast.show(ToastData(message, ToastType.Error))
    }

    // ---- Set up: live recipient count ----
    internal fun refreshCount() {
        val f = currentState.setup
        // Cancelling the previous request keeps a slower, older response from overwriting the
        // count for the current selection.
        countJob?.cancel()
        // With no recipients selected the count is known to be 0, so no request is made.
        if (!f.allStudents && f.batchIds.isEmpty()) {
            _uiState.update { it.copy(count = 0) }; return
        }
        countJob = viewModelScope.launch {
            repository
                .targetCount(if (f.allStudents) "all" else "batch", f.batchIds.toList())
                .collect { state ->
                    when (state) {
                        is DataState.Success -> _uiState.update {
                            it.copy(
                                count = state.data.count,
                                error = null
                            )
                        }

                        is DataState.Error -> _uiState.update { it.copy(error = state.message) }
                        is DataState.Loading -> Unit
                    }
                }
        }
    }

    internal fun closesAtFor(f: QuizSetupForm): Long? {
        val zone = TimeZone.currentSystemDefault()
        val now = Clock.System.now()
        val today = now.toLocalDateTime(zone).date
        val ninePm = LocalTime(21, 0)

        // Returns 21:00 local time, `days` days after today, as epoch seconds. For example, at(1)
        // called at 10:00 is tomorrow at 21:00.
        fun at(days: Int): Long = LocalDateTime(today.plus(DatePeriod(days = days)), ninePm)
            .toInstant(zone).epochSeconds

        return when (f.closes) {
            // Never sends no close time. nextFromSetup also sends publish = false for it.
            QuizCloses.Never -> null
            // Reuses the stored close time unchanged.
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
    // Online quizzes save + publish the quiz, then move to Questions.
    internal fun nextFromSetup() {
        val s = currentState
        val f = s.setup
        // The state is read before launching, so a call made while a save is in flight is ignored.
        if (s.isWorking) return
        viewModelScope.launch {
            if (s.isCourse) {
                _uiState.update { it.copy(step = 2) }; load()
                return@launch
            }
            _uiState.update { it.copy(isWorking = true, error = null) }
            // A blank description is sent as null. batchIds is sent empty when the quiz goes to
            // all students.
            repository.createQuiz(
                QuizCreateDto(
                    title = f.title.trim(),
                    description = f.description.trim().takeIf { it.isNotEmpty() },
                    bannerImage = null,
                    recipientType = if (f.allStudents) "all" else "batch",
                    batchIds = if (f.allStudents) emptyList() else f.batchIds.toList(),
                    closesAt = closesAtFor(f),
                    publish = f.closes != QuizCloses.Never
                )
            ).collect { state ->
                when (state) {
                    is DataState.Success -> {
                        _uiState.update { it.copy(isWorking = false, step = 2) }
                        load()
                    }

                    is DataState.Error -> _uiState.update {
                        it.copy(
                            isWorking = false,
                            error = state.message
                        )
                    }

                    is DataState.Loading -> Unit
                }
            }
        }
    }

    // ---- Questions: add / edit ----
    internal fun saveQuestion() {
        val s = currentState
        val quizId = s.quiz?.quizId ?: return
        val f = s.form
        // Locked quizzes and in-flight saves block edits. Without a loaded quiz the call returns
        // silently.
        if (s.isWorking || s.locked) return
        viewModelScope.launch {
            _uiState.update { it.copy(isWorking = true, error = null) }
            // A null editingId on the form means a new question; otherwise that question is
            // updated.
            val state = if (f.editingId == null) {
                source.addQuestion(quizId, f.toDto(s.isCourse))
            } else {
                source.updateQuestion(quizId, f.editingId, f.toDto(s.isCourse))
            }
            state.collect { result ->
                when (result) {
                    is DataState.Success -> _uiState.update {
                        // The server's full quiz replaces the local copy, so question order and
                        // ids come from the response.
                        it.copy(
                            quiz = result.data,
                            isWorking = false,
                            editingId = null,
                            error = null
                        )
                    }

                    is DataState.Error -> _uiState.update {
                        it.copy(
                            isWorking = false,
                            error = result.message
                        )
                    }

                    is DataState.Loading -> Unit
                }
            }
        }
    }

    // ---- Paste import ----
    internal fun addPasted() {
        val s = currentState
        val quizId = s.quiz?.quizId ?: return
        // Only rows the user kept and that parsed cleanly are sent. Null pasteRows means nothing
        // to add.
        val rows = s.pasteRows?.filter { it.include && it.parsed.ok } ?: emptyList()
        if (rows.isEmpty() || s.isWorking) return
        // isWorking is set before launching, so an immediate second call is rejected.
        _uiState.update { it.copy(isWorking = true) }
        viewModelScope.launch {
            val isCourse = currentState.isCourse
            val categories = mutableSetOf<String>()
            // Rows are added one at a time, each flow collected to completion before the next. A
            // failed row does not stop the rest.
            for (row in rows) {
                source.addQuestion(quizId, row.toDto(isCourse)).collect { result ->
                    when (result) {
                        is DataState.Success -> {
                            // Each success clears error, so a failure is only still visible here
                            // if no later row succeeded.
                            _uiState.update { it.copy(quiz = result.data, error = null) }
                            // mutableSetOf keeps insertion order, so firstOrNull below is the
                            // first category seen.
                            if (isCourse) categories.addAll(result.data.questions.map { q -> q.category })
                        }

                        is DataState.Error -> _uiState.update { it.copy(error = result.message) }
                        is DataState.Loading -> Unit
                    }
                }
            }
            // The count is the number of rows submitted.
            if (currentState.error == null) Toast.show(
                ToastData(
                    "Added ${rows.size} questions",
                    ToastType.Success
                )
            )
            // Paste state is cleared whatever the outcome, and the form starts fresh. In course
            // mode its category is preset.
            _uiState.update {
                it.copy(
                    isWorking = false,
                    step = 2,
                    editingId = null,
                    paste = false,
                    pasteText = "",
                    pasteRows = null,
                    form = QuizQuestionForm(if (isCourse) categories.firstOrNull().orEmpty() else ""),
                    formError = false,
                    pastePicking = null
                )
            }
        }
    }

    // ---- Overview actions ----
    internal fun quizCall(call: (Int) -> Flow<DataState<QuizDto>>) {
        // No-op without a loaded quiz. The caller supplies the request; its returned quiz replaces
        // the local one.
        val quizId = currentState.quiz?.quizId ?: return
        _uiState.update { it.copy(isWorking = true) }
        viewModelScope.launch {
            call(quizId).collect { state ->
                when (state) {
                    is DataState.Success -> _uiState.update {
                        it.copy(isWorking = false, quiz = state.data, error = null)
                    }

                    is DataState.Error -> _uiState.update {
                        it.copy(isWorking = false, error = state.message)
                    }

                    is DataState.Loading -> Unit
                }
            }
        }
    }

    internal fun load() {
        val quizId = openQuizId ?: return
        _uiState.update { it.copy(isLoading = true, loadError = null) }
        viewModelScope.launch {
            source.load(quizId).collect { result ->
                when (result) {
                    is DataState.Success -> _uiState.update {
                        // The setup form is rebuilt from server data on every load. The form
                        // category is only filled in course mode when still blank, so a user's
                        // choice is kept.
                        it.copy(
                            quiz = result.data,
                            setup = result.data.toSetupForm(it.isCourse),
                            form = it.form.copy(
                                category = if (it.isCourse && it.form.category.isBlank())
                                    result.data.categories.firstOrNull().orEmpty()
                                else it.form.category
                            ),
                            isLoading = false,
                            loadError = null,
                            error = null
                        )
                    }

                    is DataState.Error -> _uiState.update {
                        it.copy(isLoading = false, loadError = result.message)
                    }

                    is DataState.Loading -> Unit
                }
            }
        }
    }

    private fun loadCourseExtras() {
        // Runs only in course mode, where a lesson id exists.
        val lessonId = currentState.courseLessonId ?: return
        // Per-student results (browsable even when quizzes are off)
        viewModelScope.launch {
            courseRepository.quizResults(lessonId).collect { result ->
                when (result) {
                    is DataState.Success -> _uiState.update {
                        it.copy(
                            results = result.data,
                            error = null
                        )
                    }

                    is DataState.Error -> _uiState.update { it.copy(error = result.message) }
                    is DataState.Loading -> Unit
                }
            }
        }
        // Question sources (only with quizzes on)
        if (!sharePref.quizOn()) return
        viewModelScope.launch {
            courseRepository.quizSources().collect { result ->
                when (result) {
                    is DataState.Success -> _uiState.update {
                        it.copy(
                            sources = result.data,
                            newSourceTitle = it.newSourceTitle.ifBlank {
                                result.data.firstOrNull()?.title.orEmpty()
                            },
                            error = null
                        )
                    }

                    is DataState.Error -> _uiState.update { it.copy(error = result.message) }
                    is DataState.Loading -> Unit
                }
            }
        }
    }
}
