package repository

import data.network.dto.QuizDto

// Identity on the quiz.
internal class ClosePassThrough : suspend (QuizDto) -> QuizDto by { it }
