package repository

import data.network.dto.QuizOutcomeDto

/** Pass-through suspend mapper used by [QuizRepositoryImpl] in `result`; returns its argument unchanged. */
internal typealias QuizResultLambda = suspend (QuizOutcomeDto) -> QuizOutcomeDto
