/*
 * Holds the state of one quiz play session: the loaded attempt, picks and feedback keyed by
 * question id, and an index into the question list. The getters work out the current question, and
 * its pick or feedback, from that index.
 */
package ui.quiz.play

import data.network.dto.QuizAttemptDto
import data.network.dto.QuizFeedbackDto
import data.network.dto.QuizOutcomeDto
import data.network.dto.QuizPlayQuestionDto

data class QuizPlayUiState(
    val course: Boolean = false,
    val quizId: Int = 0,
    val retryMissed: Boolean = false,
    val phase: PlayPhase = PlayPhase.Loading,
    val error: String? = null,
    val attempt: QuizAttemptDto? = null,
    val index: Int = 0,
    val picked: Map<Int, Picked> = emptyMap(),
    val feedback: Map<Int, QuizFeedbackDto> = emptyMap(),
    val checking: Boolean = false,
    val combo: Int = 0,
    val xpTick: Int = 0,
    val shakeTick: Int = 0,
    val secondsLeft: Int? = null,
    val outcome: QuizOutcomeDto? = null,
    val newMedals: List<String> = emptyList(),
    val sharing: Boolean = false,
    val confirmLeave: Boolean = false,
) {
    val questions: List<QuizPlayQuestionDto> get() = attempt?.questions.orEmpty()
    val current: QuizPlayQuestionDto? get() = questions.getOrNull(index)
    val isTest: Boolean get() = attempt?.isTest == true
    /**
     * Yields a default Picked when there is no current question or nothing has been picked for it.
     */
    val currentPicked: Picked get() = current?.let { picked[it.questionId] } ?: Picked()
    val currentFeedback: QuizFeedbackDto? get() = current?.let { feedback[it.questionId] }
    /**
     * Counts feedback entries, so picks that have not been checked yet are not included.
     */
    val answeredCount: Int get() = feedback.size
}
