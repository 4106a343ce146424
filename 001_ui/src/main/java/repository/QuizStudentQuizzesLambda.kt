package repository

import data.network.dto.QuizListDto

/** Pass-through suspend mapper used by [QuizRepositoryImpl] in `studentQuizzes`; returns its argument unchanged. */
internal typealias QuizStudentQuizzesLambda = suspend (QuizListDto) -> QuizListDto
