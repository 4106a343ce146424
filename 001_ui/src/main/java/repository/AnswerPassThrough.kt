package repository

import data.network.dto.QuizFeedbackDto

// The feedback is returned unchanged.
internal class AnswerPassThrough : suspend (QuizFeedbackDto) -> QuizFeedbackDto by { it }
