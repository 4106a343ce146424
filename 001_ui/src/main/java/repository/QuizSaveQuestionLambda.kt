package repository

import data.network.dto.QuizDto

/** Pass-through suspend mapper used by [QuizRepositoryImpl] in `saveQuestion`; returns its argument unchanged. */
internal typealias QuizSaveQuestionLambda = suspend (QuizDto) -> QuizDto
