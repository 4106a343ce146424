package repository

import data.network.dto.QuizDto

// Identity on the quiz.
internal class DuplicatePassThrough : suspend (QuizDto) -> QuizDto by { it }
