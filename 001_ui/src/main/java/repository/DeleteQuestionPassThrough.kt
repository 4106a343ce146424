package repository

import data.network.dto.QuizDto

// Identity on the quiz.
internal class DeleteQuestionPassThrough : suspend (QuizDto) -> QuizDto by { it }
