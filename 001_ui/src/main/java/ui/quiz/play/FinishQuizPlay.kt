package ui.quiz.play

import data.network.dto.QuizAttemptDto
import data.network.dto.QuizPlayQuestionDto

internal suspend fun QuizPlayViewModel.finishQuizPlay(
    s: QuizPlayUiState,
    q: QuizPlayQuestionDto?,
    picked: Picked?,
    attempt: QuizAttemptDto,
) {
    // in a test, send the open question's answer before submitting unless the
    // same answer is already recorded
    if (s.isTest && q != null && picked != null && picked.complete(q) &&
        s.feedback[q.questionId]?.answer != picked.toGiven(q)
    ) {
        // This collect completes before the submit below starts, so the last answer reaches the
        // server first.
        answerCall(attempt.attemptId, q.questionId, picked.toGiven(q)).collect(FinishFeedbackIgnorer)
    }
    // s.course picks the course repository.
    val submit = if (s.course) courseRepository.submitQuizPlay(attempt.attemptId)
    else repository.submit(attempt.attemptId)
    submit.collect(FinishSubmitCollector(this))
}
