package repository

import data.network.dto.QuizDto

// Identity on the list.
internal class QuizzesPassThrough : suspend (List<QuizDto>) -> List<QuizDto> by { it }
