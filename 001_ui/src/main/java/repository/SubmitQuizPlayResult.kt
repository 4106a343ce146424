package repository

import data.network.dto.QuizOutcomeDto

// Result step of submitQuizPlay; hands its input back unchanged.
private suspend fun submitQuizPlayResult(
    outcome: QuizOutcomeDto,
): QuizOutcomeDto = outcome
