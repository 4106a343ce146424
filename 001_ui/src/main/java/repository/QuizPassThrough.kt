package repository

import data.network.dto.QuizDto

// The quiz is returned unchanged.
internal class QuizPassThrough : suspend (QuizDto) -> QuizDto by { it }
