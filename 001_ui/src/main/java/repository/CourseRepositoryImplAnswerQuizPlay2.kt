/*
 * Returns the passed QuizFeedbackDto as is and never suspends, despite its suspend type.
 */
package repository

import data.network.dto.QuizFeedbackDto

internal val answerQuizPlay: suspend (QuizFeedbackDto) -> QuizFeedbackDto = { it }
