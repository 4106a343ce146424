/*
 * Runs one quiz attempt: it starts or resumes an attempt, or loads a finished attempt's result,
 * keeps the user's picks per question, sends them to the server for checking and submits the
 * attempt. Every screen action goes through interActor, which reads and updates the shared
 * uiState. Network results are handled by collector and task objects that are handed this view
 * model. check and finish do nothing until the state holds an attempt, which begin installs. The
 * course flag sends every call to CourseRepository instead of QuizRepository.
 */
package ui.quiz.play

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState
import data.network.DataState
import data.network.dto.QuizAttemptDto
import data.network.dto.QuizFeedbackDto
import data.network.dto.QuizGivenDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import repository.CourseRepository
import repository.DocumentRepository
import repository.QuizRepository
import utils.BaseViewModel
import utils.SharePref
import utils.studentProfile
import utils.documentHelper.quizResultCardTemplate
import utils.paramExtractor
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Plays a quiz attempt. Every answer is checked by the server, and the countdown
 * follows the server's deadline.
 */
@OptIn(ExperimentalUuidApi::class)
class QuizPlayViewModel(
    bundle: SavedState?,
    internal val repository: QuizRepository,
    internal val documentRepository: DocumentRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    internal val courseRepository: CourseRepository,
) : BaseViewModel<QuizPlayUiState>(
    QuizPlayUiState(
        course = bundle.paramExtractor.getBoolean("course"),
        quizId = bundle.paramExtractor.getRequiredInt("quizId"),
        retryMissed = bundle.paramExtractor.getBoolean("retryMissed"),
    )
) {

    // Opened to show a finished attempt's result instead of playing.
    private val viewResult = bundle.paramExtractor.getBoolean("view")

    /**
     * Holds the one running countdown; startTimer cancels it before storing a new one.
     */
    internal var timerJob: Job? = null

    // Server time minus local time, so the countdown follows the server's clock.
    internal var clockOffset = 0L

    /**
     * Handlers read currentState once as a snapshot, while _uiState.update lambdas see the latest
     * state.
     */
    val interActor: QuizPlayInterActor = object : QuizPlayInterActor {

        override val navigator: Navigator = this@QuizPlayViewModel.navigator

        override fun backPress() {
            // While playing, back asks for confirmation instead of leaving; from review it returns
            // to the result.
            when (currentState.phase) {
                PlayPhase.Playing -> askLeave(true)
                PlayPhase.Review -> review(false)
                else -> navigator.navigate(NavigationCommand.Back)
            }
        }

        // Retry repeats whichever load the screen opened with, so a failed result view never
        // starts a new attempt.
        override fun retry() = if (viewResult) loadResult() else start()

        // Only records the choice; the server sees it when check runs.
        override fun pickOption(option: Int) = pick { it.copy(choice = option) }
        override fun pickTf(answer: Boolean) {
            pick { it.copy(tf = answer) }
            // True/false has no separate "check" press: choosing an option submits it.
            check()
        }

        // Fills the leftmost empty slot. With 3 blanks and slots [2, null, null], placing word 5
        // gives [2, 5, null]; placing 2 again changes nothing. A slot list whose size doesn't
        // match blanks, such as a fresh empty one, is replaced by nulls first.
        override fun placeWord(bankIndex: Int) = pick { picked ->
            val question = currentState.current ?: return@pick picked
            val blanks = question.blanks ?: 0
            // A word that is already in a slot is ignored.
            val slots = if (picked.slots.size == blanks) picked.slots else List(blanks) { null }
            if (bankIndex in slots) picked
            else {
                val nextEmpty = slots.indexOfFirst { it == null }
                if (nextEmpty < 0) picked
                else picked.copy(slots = slots.toMutableList().also { it[nextEmpty] = bankIndex })
            }
        }
        // Keeps the list size; an index outside the list changes nothing.
        override fun clearSlot(slot: Int) =
            pick { it.copy(slots = it.slots.mapIndexed { i, v -> if (i == slot) null else v }) }

        // Tapping the term that is already selected deselects it.
        override fun tapLeft(index: Int) = pick { picked ->
            when {
                // Pairing is by tapping: pick a term, then its meaning. Tapping an
                // already-paired term un-pairs it and selects it again.
                index in picked.pairs -> picked.copy(pairs = picked.pairs - index, selectedLeft = index)
                else -> picked.copy(selectedLeft = if (picked.selectedLeft == index) null else index)
            }
        }
        // Without a selected term this does nothing. With pairs {0→2}, selectedLeft 1 and
        // tapRight(2), the result is {1→2}, so term 0 becomes unpaired.
        override fun tapRight(index: Int) = pick { picked ->
            val left = picked.selectedLeft ?: return@pick picked
            // One meaning answers one term: take it off whoever had it.
            val pairs = picked.pairs.filterValues { it != index } + (left to index)
            picked.copy(pairs = pairs, selectedLeft = null)
        }
        override fun unpair(left: Int) = pick { it.copy(pairs = it.pairs - left) }

        override fun check() = this@QuizPlayViewModel.check()

        // Moves on without checking; on the last question it submits the whole attempt.
        override fun skip() {
            val state = currentState
            if (state.index < state.questions.lastIndex) _uiState.update { it.copy(index = it.index + 1) } else finish()
        }

        // For a test, this passes thenNext = true to check instead of moving here. Practice
        // answers and unchanged test answers move on directly.
        override fun next() {
            val state = currentState
            val current = state.current
            // In a test, a complete answer that differs from the one already checked
            // is checked before moving on.
            if (state.isTest && current != null
                && state.currentPicked.complete(current)
                && state.feedback[current.questionId]?.answer != state.currentPicked.toGiven(current)
            ) return this@QuizPlayViewModel.check(thenNext = true)
            // On the last question, next submits the attempt.
            if (state.index < state.questions.lastIndex) _uiState.update { it.copy(index = it.index + 1) } else finish()
        }

        override fun previous() {
            // Going back is allowed only in tests, and never before the first question.
            if (!currentState.isTest || currentState.index <= 0) return
            _uiState.update { it.copy(index = it.index - 1) }
        }

        override fun finish() = this@QuizPlayViewModel.finish()

        override fun askLeave(ask: Boolean) = _uiState.update { it.copy(confirmLeave = ask) }
        // The flag is cleared so the dialog is not left set.
        override fun leave() {
            _uiState.update { it.copy(confirmLeave = false) }
            navigator.navigate(NavigationCommand.Back)
        }

        // Replaces this screen with a fresh play of the same quiz in missed-questions mode. The
        // course flag is carried only when it is set, and no view flag is passed.
        override fun practiseMissed() = navigator.navigate(
            NavigationCommand.ToAndClear(
                AppScreens.QuizPlayScreen.route,
                buildJsonObject {
                    put("quizId", JsonPrimitive(currentState.quizId))
                    put("retryMissed", JsonPrimitive(true))
                    if (currentState.course) put("course", JsonPrimitive(true))
                }.toString()
            )
        )

        // Switches between the review list and the result summary.
        override fun review(open: Boolean) = _uiState.update { it.copy(phase = if (open) PlayPhase.Review else PlayPhase.Result) }

        override fun openRanking() = navigateTo(
            AppScreens.QuizBoardScreen.route,
            buildJsonObject { put("quizId", JsonPrimitive(currentState.quizId)) }.toString()
        )

        override fun share() = this@QuizPlayViewModel.share()

        /** Reports leaving the app during a test attempt; practice and course quizzes are not reported. */
        override fun leftApp() {
            val state = currentState
            val attemptId = state.attempt?.attemptId ?: return
            // The attempt id comes from the same snapshot that these checks read.
            if (state.phase != PlayPhase.Playing || !state.isTest || state.course) return
            viewModelScope.launch {
                this@QuizPlayViewModel.leftApp(attemptId)
            }
        }
    }

    /**
     * Loading starts as soon as the view model is created, chosen by the view argument.
     */
    init {
        if (viewResult) loadResult() else start()
    }

    /**
     * Applies change to the current question's pick, starting from an empty Picked. Test answers
     * stay editable even after they have been checked.
     */
    private fun pick(change: (Picked) -> Picked) {
        val state = currentState
        val question = state.current ?: return
        // A practice answer that has been checked can't be changed.
        if (!state.isTest && question.questionId in state.feedback) return
        _uiState.update {
            val picked = it.picked[question.questionId] ?: Picked()
            it.copy(picked = it.picked + (question.questionId to change(picked)))
        }
    }

    /**
     * checking is set before the launch, so a second tap returns early while a request is in
     * flight. The collector gets the snapshot taken before that flag was set.
     */
    private fun check(thenNext: Boolean = false) {
        val state = currentState
        val attempt = state.attempt ?: return
        val question = state.current ?: return
        val picked = state.picked[question.questionId] ?: return
        // Don't fire a half-answered question, and don't reopen one already marked.
        if (state.checking || !picked.complete(question)) return
        if (!state.isTest && question.questionId in state.feedback) return
        _uiState.update { it.copy(checking = true) }
        viewModelScope.launch {
            // The pick is turned into the server's answer form by toGiven.
            answerCall(attempt.attemptId, question.questionId, picked.toGiven(question))
                .collect(CheckFeedbackCollector(state, picked, question, this@QuizPlayViewModel, thenNext))
        }
    }

    /** Sends an answer to the course or the quiz endpoint. */
    internal fun answerCall(attemptId: Int, questionId: Int, given: QuizGivenDto): Flow<DataState<QuizFeedbackDto>> =
        if (currentState.course) courseRepository.answerQuizPlay(attemptId, questionId, given)
        else repository.answer(attemptId, questionId, given)

    /**
     * Sets Finishing before launching the submission, so a repeated call returns early.
     */
    internal fun finish() {
        val state = currentState
        val attempt = state.attempt ?: return
        // `Finishing` guards against a second submission.
        if (state.phase == PlayPhase.Finishing) return
        // An unchecked answer on the current question goes into the submission.
        val current = state.current
        // May be null or incomplete; finishQuizPlay decides what to do with it and also gets the
        // snapshot taken before Finishing.
        val partial = current?.let { state.picked[it.questionId] }
        _uiState.update { it.copy(phase = PlayPhase.Finishing) }
        viewModelScope.launch { finishQuizPlay(state, current, partial, attempt) }
    }

    /**
     * Rebuilds the whole play state from a server attempt, whether new or resumed.
     */
    internal fun begin(attempt: QuizAttemptDto) {
        // Seconds to add to local time to get server time. With serverNow 1000 and a local clock
        // at 990 this gives 10.
        clockOffset = attempt.serverNow - Clock.System.now().epochSeconds
        // The server keys earlier answers by question id as a string, so the id is converted to
        // look them up.
        val picked = attempt.questions.associate { it.questionId to Picked.from(it, attempt.answered[it.questionId.toString()]?.answer) }
        // Keys that don't parse as an Int are dropped.
        val feedback = attempt.answered.mapNotNull { (id, fb) -> id.toIntOrNull()?.let { it to fb } }.toMap()
        // Resuming an interrupted attempt opens at the first unanswered question.
        val resumeAt = attempt.questions.indexOfFirst { it.questionId !in feedback }.let { if (it < 0) attempt.questions.lastIndex else it }
        // With three questions and the first two answered, resumeAt is 2. If all are answered it
        // is lastIndex. With no questions, -1 - 1 gives -1, which the coercion turns into 0.
        _uiState.update { it.copy(phase = PlayPhase.Playing, error = null, attempt = attempt, index = resumeAt.coerceAtLeast(0), picked = picked, feedback = feedback) }
        // An attempt without a deadline runs no countdown.
        attempt.deadline?.let { startTimer(it) }
    }

    /**
     * Clears any earlier error and shows loading before the request. retryMissed asks the server
     * for an attempt made only of missed questions.
     */
    private fun start() {
        _uiState.update { it.copy(phase = PlayPhase.Loading, error = null) }
        viewModelScope.launch {
            val state = currentState
            (if (state.course) courseRepository.startQuizPlay(state.quizId, state.retryMissed) else repository.start(state.quizId, state.retryMissed))
                .collect(StartCollector(this@QuizPlayViewModel))
        }
    }

    /**
     * Uses the same Loading phase as start, so one error and retry path covers both.
     */
    private fun loadResult() {
        _uiState.update { it.copy(phase = PlayPhase.Loading, error = null) }
        viewModelScope.launch {
            (if (currentState.course) courseRepository.quizPlayResult(currentState.quizId) else repository.result(currentState.quizId))
                .collect(LoadResultCollector(this@QuizPlayViewModel))
        }
    }

    /**
     * Needs a finished outcome. The sharing flag blocks a second share while one is running, and
     * missing profile fields become empty strings in the card.
     */
    private fun share() {
        val outcome = currentState.outcome ?: return
        if (currentState.sharing) return
        val user = sharePref.currentUser.studentProfile
        val html = quizResultCardTemplate(
            name = user?.name.orEmpty(),
            instituteName = user?.instituteName.orEmpty(),
            instituteImage = user?.instituteImage.orEmpty(),
            title = outcome.title,
            correctCount = outcome.correctCount,
            questionCount = outcome.questionCount,
            stars = outcome.stars,
            xp = outcome.xp,
        )
        // sharing is set before the launch so a repeated tap returns early.
        _uiState.update { it.copy(sharing = true) }
        viewModelScope.launch { ShareTask(user, outcome, this@QuizPlayViewModel, html).run() }
    }

    /**
     * Ticks the clock against the server's deadline. Reaching zero finishes a test
     * that is still being played.
     */
    private fun startTimer(deadline: Long) {
        // The previous timer is cancelled so a restarted attempt doesn't leave two loops writing
        // secondsLeft.
        timerJob?.cancel()
        // TimerTask is given the launched coroutine's own scope, so cancelling timerJob stops its
        // loop.
        timerJob = viewModelScope.launch { TimerTask(deadline, this@QuizPlayViewModel).run(this) }
    }

}
