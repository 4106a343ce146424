package repository

import data.network.dto.QuizOutcomeDto

/** Pass-through suspend mapper used by [QuizRepositoryImpl] in `submit`; returns its argument unchanged. */
internal typealias QuizSubmitLambda = suspend (QuizOutcomeDto) -> QuizOutcomeDto
