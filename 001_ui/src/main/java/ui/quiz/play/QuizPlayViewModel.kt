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
    private val repository: QuizRepository,
    private val documentRepository: DocumentRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val courseRepository: CourseRepository,
) : BaseViewModel<QuizPlayUiState>(
    QuizPlayUiState(
        course = bundle.paramExtractor.getBoolean("course"),
        quizId = bundle.paramExtractor.getRequiredInt("quizId"),
        retryMissed = bundle.paramExtractor.getBoolean("retryMissed"),
    )
) {

    // Opened to show a finished attempt's result instead of playing.
    private val viewResult = bundle.paramExtractor.getBoolean("view")

    private var timerJob: Job? = null

    // Server time minus local time, so the countdown follows the server's clock.
    private var clockOffset = 0L

    val interActor: QuizPlayInterActor = object : QuizPlayInterActor {

        override val navigator: Navigator = this@QuizPlayViewModel.navigator

        override fun backPress() {
            // While playing, back asks for confirmation instead of leaving. From review it returns
            // to the result.
            when (currentState.phase) {
                PlayPhase.Playing -> askLeave(true)
                PlayPhase.Review -> review(false)
                else -> navigator.navigate(NavigationCommand.Back)
            }
        }

        // Retry repeats whichever load this screen was opened for.
        override fun retry() = if (viewResult) loadResult() else start()

        override fun pickOption(option: Int) = pick { it.copy(option = option) }
        override fun pickTf(answer: Boolean) {
            pick { it.copy(tfAnswer = answer) }
            // True/false has no separate "check" press: choosing an option submits it.
            check()
        }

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
        // A slot index outside the list changes nothing.
        override fun clearSlot(slot: Int) =
            pick { it.copy(slots = it.slots.mapIndexed { i, v -> if (i == slot) null else v }) }

        override fun tapLeft(index: Int) = pick { picked ->
            when {
                // Pairing is by tapping: pick a term, then its meaning. Tapping an
                // already-paired term un-pairs it and selects it again.
                index in picked.pairs -> picked.copy(pairs = picked.pairs - index, selectedLeft = index)
                else -> picked.copy(selectedLeft = if (picked.selectedLeft == index) null else index)
            }
        }
        override fun tapRight(index: Int) = pick { picked ->
            val left = picked.selectedLeft ?: return@pick picked
            // One meaning answers one term: take it off whoever had it.
            val pairs = picked.pairs.filterValues { it != index } + (left to index)
            picked.copy(pairs = pairs, selectedLeft = null)
        }
        override fun unpair(left: Int) = pick { it.copy(pairs = it.pairs - left) }

        override fun check() = this@QuizPlayViewModel.check()

        override fun skip() {
            val state = currentState
            // Skipping the last question finishes the attempt.
            if (state.index < state.questions.lastIndex) _uiState.update { it.copy(index = it.index + 1) } else finish()
        }

        override fun next() {
            val state = currentState
            val current = state.current
            // In a test, a complete answer that differs from the one already checked
            // is checked before moving on.
            if (state.isTest && current != null
                && state.currentPicked.complete(current)
                && state.feedback[current.questionId]?.answer != state.currentPicked.toGiven(current)
            ) return this@QuizPlayViewModel.check(thenNext = true)
            // Reached only when nothing needs checking. When the check fails, next() is not called
            // again, so the index stays put.
            if (state.index < state.questions.lastIndex) _uiState.update { it.copy(index = it.index + 1) } else finish()
        }

        override fun previous() {
            // Going back is only allowed in a test and never before the first question.
            if (!currentState.isTest || currentState.index <= 0) return
            _uiState.update { it.copy(index = it.index - 1) }
        }

        override fun finish() = this@QuizPlayViewModel.finish()

        override fun askLeave(ask: Boolean) = _uiState.update { it.copy(askLeave = ask) }
        override fun leave() {
            _uiState.update { it.copy(askLeave = false) }
            navigator.navigate(NavigationCommand.Back)
        }

        // This screen is replaced with a fresh attempt on the missed questions. The course flag is
        // passed on only when set.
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

        // Closing the review returns to the result.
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
            // The attempt id is checked first, so nothing is reported before an attempt has begun.
            if (state.phase != PlayPhase.Playing || !state.isTest || state.course) return
            viewModelScope.launch {
                repository.flagAttempt(attemptId)
            }
        }
    }

    init {
        if (viewResult) loadResult() else start()
    }

    private fun pick(change: (Picked) -> Picked) {
        val state = currentState
        val question = state.current ?: return
        // A practice answer that has been checked can't be changed.
        if (!state.isTest && question.questionId in state.feedback) return
        _uiState.update {
            val picked = it.picked[question.questionId] ?: Picked()
            // The first touch on a question starts from an empty pick.
            it.copy(picked = it.picked + (question.questionId to change(picked)))
        }
    }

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
            answerCall(attempt.attemptId, question.questionId, picked.toGiven(question)).collect { answer ->
                answer.fold(
                    onSuccess = { feedback ->
                        _uiState.update {
                            it.copy(
                                checking = false,
                                totalCorrect = feedback.totalCorrect ?: it.totalCorrect,
                                suspicion = feedback.suspicion ?: it.suspicion,
                                feedback = it.feedback + (question.questionId to feedback),
                            )
                        }
                        // When checking was triggered by moving on, move on once it is marked.
                        if (thenNext) interActor.next()
                    },
                    onFailure = { _uiState.update { it.copy(checking = false) } }
                )
            }
        }
    }

    /** Sends an answer to the course or the quiz endpoint. */
    internal fun answerCall(attemptId: Int, questionId: Int, given: QuizGivenDto): Flow<DataState<QuizFeedbackDto>> =
        if (currentState.course) courseRepository.answerQuizPlay(attemptId, questionId, given)
        else repository.answer(attemptId, questionId, given)

    private fun finish() {
        val state = currentState
        val attempt = state.attempt ?: return
        // `Finishing` guards against a second submission.
        if (state.phase == PlayPhase.Finishing) return
        // An unchecked answer on the current question goes into the submission.
        val current = state.current
        // The pick is read now, so later changes made while Finishing don't reach the submission.
        val partial = current?.let { state.picked[it.questionId] }
        // The phase changes before the request starts, so a second finish() sees Finishing and
        // stops. A failure puts it back to Playing with the error, so finishing can be tried
        // again.
        _uiState.update { it.copy(phase = PlayPhase.Finishing) }
        viewModelScope.launch {
            val submission = buildList {
                // Questions with feedback were already sent through check(), so only the current
                // unchecked pick is submitted.
                if (current != null && partial != null && current.questionId !in state.feedback)
                    add(current.questionId to partial.toGiven(current))
            }.toMap()
            (if (state.course) courseRepository.finishQuizPlay(attempt.attemptId, submission)
            else repository.finish(attempt.attemptId, submission))
                .collect { result ->
                    result.fold(
                        onSuccess = { outcome -> _uiState.update { it.copy(phase = PlayPhase.Result, outcome = outcome) } },
                        onFailure = { _uiState.update { s -> s.copy(phase = PlayPhase.Playing, error = it.message) } }
                    )
                }
        }
    }

    private fun begin(attempt: QuizAttemptDto) {
        // If the server reports 1_700 while the local clock reads 1_690, the offset is 10, and
        // every tick adds it to local time.
        clockOffset = attempt.serverNow - Clock.System.now().epochSeconds
        // Answers already given on the server are restored as picks, so a resumed attempt shows
        // them.
        val picked = attempt.questions.associate { it.questionId to Picked.from(it, attempt.answered[it.questionId.toString()]?.answer) }
        // Answered entries are keyed by strings. Keys that aren't numbers are dropped rather than
        // failing the whole attempt.
        val feedback = attempt.answered.mapNotNull { (id, fb) -> id.toIntOrNull()?.let { it to fb } }.toMap()
        // Resuming an interrupted attempt opens at the first unanswered question.
        val resumeAt = attempt.questions.indexOfFirst { it.questionId !in feedback }.let { if (it < 0) attempt.questions.lastIndex else it }
        // With no questions, lastIndex is −1, so the index is clamped to 0.
        _uiState.update { it.copy(phase = PlayPhase.Playing, error = null, attempt = attempt, index = resumeAt.coerceAtLeast(0), picked = picked, feedback = feedback) }
        // Without a deadline no countdown runs.
        attempt.deadline?.let { startTimer(it) }
    }

    private fun start() {
        _uiState.update { it.copy(phase = PlayPhase.Loading, error = null) }
        viewModelScope.launch {
            val state = currentState
            (if (state.course) courseRepository.startQuizPlay(state.quizId, state.retryMissed) else repository.start(state.quizId, state.retryMissed))
                .collect { answer ->
                    answer.fold(
                        onSuccess = { begin(it) },
                        onFailure = { _uiState.update { s -> s.copy(phase = PlayPhase.Error, error = it.message) } }
                    )
                }
        }
    }

    private fun loadResult() {
        _uiState.update { it.copy(phase = PlayPhase.Loading, error = null) }
        viewModelScope.launch {
            (if (currentState.course) courseRepository.quizPlayResult(currentState.quizId) else repository.result(currentState.quizId))
                .collect { answer ->
                    answer.fold(
                        onSuccess = { outcome ->
                            _uiState.update { it.copy(phase = PlayPhase.Result, outcome = outcome, xpMax = it.xpMax ?: outcome.xp) }
                        },
                        onFailure = { _uiState.update { s -> s.copy(phase = PlayPhase.Error, error = it.message) } }
                    )
                }
        }
    }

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
        // `sharing` blocks a second share until the first succeeds.
        _uiState.update { it.copy(sharing = true) }
        viewModelScope.launch {
            // Each share gets a fresh random id.
            documentRepository.generatePdfAndShare(Uuid.random().toString(), html)
                .collect { result -> result.onSuccess { _uiState.update { it.copy(sharing = false) } } }
        }
    }

    /**
     * Ticks the clock against the server's deadline. Reaching zero finishes a test
     * that is still being played.
     */
    private fun startTimer(deadline: Long) {
        // The previous timer is cancelled so a restarted attempt doesn't leave two loops writing
        // remainingSeconds.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (true) {
                // Time left is the deadline minus the local clock shifted onto the server's. With
                // deadline 1_000, local now 900 and offset 50, that gives 1_000 − 950 = 50
                // seconds. It never drops below zero.
                val remaining = (deadline - (Clock.System.now().epochSeconds + clockOffset)).coerceAtLeast(0)
                _uiState.update { it.copy(remainingSeconds = remaining) }
                if (remaining <= 0) break
                delay(1_000)
            }
            // The loop only stops at zero. Practice attempts, and attempts that are no longer
            // being played, just stop at zero without finishing.
            if (currentState.isTest && currentState.phase == PlayPhase.Playing) finish()
        }
    }

}
