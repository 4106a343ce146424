package repository

import data.network.dto.QuizDto

// Identity on the quiz.
internal class ReorderQuestionsPassThrough : suspend (QuizDto) -> QuizDto by { it }
