package repository

import data.network.dto.QuizDto

/** Pass-through suspend mapper used by [QuizRepositoryImpl] in `save`; returns its argument unchanged. */
internal typealias QuizSaveLambda = suspend (QuizDto) -> QuizDto
