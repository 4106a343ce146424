package repository

import data.network.dto.QuizResultsDto

/** Pass-through suspend mapper used by [QuizRepositoryImpl] in `results`; returns its argument unchanged. */
internal typealias QuizResultsLambda = suspend (QuizResultsDto) -> QuizResultsDto
