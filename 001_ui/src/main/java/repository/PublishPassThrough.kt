package repository

import data.network.dto.QuizDto

// Identity on the quiz.
internal class PublishPassThrough : suspend (QuizDto) -> QuizDto by { it }
