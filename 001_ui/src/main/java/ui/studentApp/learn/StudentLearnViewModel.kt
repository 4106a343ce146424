package ui.studentApp.learn

import androidx.lifecycle.viewModelScope
import data.domain.useCaseModel.StudentProfileHomeworkModel
import data.network.dto.QuizCardDto
import kotlin.comparisons.compareBy
import kotlin.comparisons.thenByDescending
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import platform.ioDispatcher
import repository.QuizRepository
import ui.student.repository.StudentRepository
import utils.BaseViewModel
import utils.SharePref
import utils.studentProfile

/**
 * Backs the student Learn menu: homework and classwork from [StudentRepository], quizzes from
 * [QuizRepository], tick progress and the selected section, plus navigation into each module.
 */
class StudentLearnViewModel(
    private val sharePref: SharePref,
    private val studentRepository: StudentRepository,
    private val quizRepository: QuizRepository,
    private val navigator: Navigator,
) : BaseViewModel<StudentLearnUiState>(
    StudentLearnUiState(
        homeworkEnabled = sharePref.featureConfig?.homeworkEnabled ?: true,
        classworkEnabled = sharePref.featureConfig?.classworkEnabled ?: true,
        studyMaterialEnabled = sharePref.featureConfig?.studyMaterialEnabled ?: false,
        // The quiz flag is keyed per student.
        hadQuizzes = sharePref.uiFlag("student_has_quiz_${sharePref.currentUser.studentProfile?.studentId ?: 0}"),
    )
) {

    val interActor = object : StudentLearnInterActor {
        override val navigator: Navigator = this@StudentLearnViewModel.navigator

        // Only quizzes are fetched again here; homework and classwork arrive as streams.
        override fun refresh() = loadQuizzes()

        override fun selectSection(section: LearnSection) {
            _uiState.update { it.copy(section = section) }
        }

        override fun toggleHomework(id: Int) {
            // The celebration count is computed from the same snapshot as the new tick set.
            val becomesDone = !currentState.ticked.contains(id)
            // The flag is written before the state changes, so the next homework emission rebuilds
            // the same tick from storage.
            sharePref.setUiFlag("homework_done_$id", becomesDone)
            _uiState.update { state ->
                val ticked = if (becomesDone) state.ticked + id else state.ticked - id
                val s = state.copy(ticked = ticked)
                // The cheer count goes up only on the tick that takes the open count from above
                // zero to zero. Unticking, or ticking while nothing was open, leaves it unchanged.
                val done = becomesDone && s.openHomework == 0 && state.openHomework > 0
                s.copy(cheer = if (done) state.cheer + 1 else state.cheer)
            }
        }

        override fun openHomework() = navigator.navigate(NavigationCommand.To(AppScreens.StudentHomeworkScreen.route))
        override fun openClasswork() = navigator.navigate(NavigationCommand.To(AppScreens.StudentClassworkScreen.route))
        override fun openStudyMaterial() = navigator.navigate(NavigationCommand.To(AppScreens.StudyMaterialScreen.route))

        // Fresh quizzes start the session, an unfinished one resumes, a finished one opens read-only.
        override fun open(card: QuizCardDto) = when (card.state) {
            "new", "in_progress" -> play(card.quizId, retry = false, view = false)
            "done" -> play(card.quizId, retry = false, view = true)
            else -> {}
        }
        // Practice always retries the missed questions and is never read-only, whatever the card
        // state.
        override fun practise(card: QuizCardDto) = play(card.quizId, retry = true, view = false)
        override fun openRanking() = navigateTo(AppScreens.QuizBoardScreen.route)
    }

    init {
        // Stream homework and classwork off the main thread.
        sharePref.currentUser.studentProfile?.studentId?.let { studentId ->
            viewModelScope.launch {
                studentRepository.collectHomeworksByStudentId(studentId)
                    .flowOn(ioDispatcher)
                    .collect { homework ->
                        // Open (not yet done) first, finished ones at the bottom; newest first in each group.
                        val sorted = homework.sortedWith(
                            compareBy<StudentProfileHomeworkModel> { it.status == 1 }
                                .thenByDescending { it.date },
                        )
                        // Ticks are rebuilt from stored flags only for homework in this emission.
                        // A stored flag for an id that is no longer listed does not enter the set.
                        val ticked = sorted.filter { sharePref.uiFlag("homework_done_${it.homeWorkId}") }
                            .map { it.homeWorkId }.toSet()
                        // The loaded flag is set on the first emission, even when the list is
                        // empty.
                        _uiState.update { it.copy(homework = sorted, homeworkLoaded = true, ticked = ticked) }
                    }
            }
            viewModelScope.launch {
                studentRepository.collectClassWorkByStudentId(studentId)
                    .flowOn(ioDispatcher)
                    .collect { classwork ->
                        _uiState.update {
                            it.copy(
                                classwork = classwork.sortedByDescending { cw -> cw.date },
                                classworkLoaded = true,
                            )
                        }
                    }
            }
        }
        // Homework and classwork stream only when a student profile exists. Quizzes load either
        // way.
        loadQuizzes()
    }

    /** Opens the quiz session for [quizId]; [retry] practises the missed questions, [view] opens it
     *  read-only. The route arguments are built as JSON rather than by string interpolation. */
    private fun play(quizId: Int, retry: Boolean, view: Boolean) {
        navigator.navigate(
            NavigationCommand.To(
                route = AppScreens.QuizPlayScreen.route,
                json = buildJsonObject {
                    put("quizId", JsonPrimitive(quizId))
                    // The retry and view keys are left out when false, so the route carries only
                    // true flags.
                    if (retry) put("retryMissed", JsonPrimitive(true))
                    if (view) put("view", JsonPrimitive(true))
                }.toString(),
            ),
        )
    }

    private fun loadQuizzes() {
        // Only an explicit false skips the fetch. A missing config still loads quizzes.
        if (sharePref.featureConfig?.quizEnabled == false) { _uiState.update { it.copy(quizzesError = "") }; return }
        viewModelScope.launch {
            // null keeps whatever is on screen; a result clears any prior message.
            val q = quizRepository.studentQuizzesOrNull()
            // On failure the old list stays. A message is set only when no list had been shown
            // yet.
            _uiState.update {
                it.copy(
                    quizzes = q ?: it.quizzes,
                    quizzesError = if (q == null) (if (it.quizzes == null) "" else null) else null,
                    // Latch: once quizzes have shown up, this stays true.
                    hadQuizzes = it.hadQuizzes || !q?.quizzes.isNullOrEmpty(),
                )
            }
        }
    }
}
