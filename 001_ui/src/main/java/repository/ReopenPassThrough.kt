package repository

import data.network.dto.QuizDto

// Identity on the quiz.
internal class ReopenPassThrough : suspend (QuizDto) -> QuizDto by { it }
