package ui.quiz.play

/**
 * Reports that the learner left the app, without surfacing a failure or
 * touching the play state.
 */
internal suspend fun QuizPlayViewModel.leftApp(attemptId: Int) {
    // Nothing here reads or changes _uiState, so the phase stays as it is.
    repository.leftAppQuietly(attemptId)
}
