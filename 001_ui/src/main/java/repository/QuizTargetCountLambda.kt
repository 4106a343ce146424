package repository

import data.network.dto.QuizCountDto

/** Pass-through suspend mapper used by [QuizRepositoryImpl] in `targetCount`; returns its argument unchanged. */
internal typealias QuizTargetCountLambda = suspend (QuizCountDto) -> QuizCountDto
