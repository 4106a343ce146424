package repository

import data.network.dto.QuizAttemptDto

/** Pass-through suspend mapper used by [QuizRepositoryImpl] in `start`; returns its argument unchanged. */
internal typealias QuizStartLambda = suspend (QuizAttemptDto) -> QuizAttemptDto
