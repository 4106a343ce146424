package repository

import data.network.dto.QuizAttemptDto

// Result step of startQuizPlay; hands its input back unchanged.
private suspend fun startQuizPlayResult(
    attempt: QuizAttemptDto,
): QuizAttemptDto = attempt
