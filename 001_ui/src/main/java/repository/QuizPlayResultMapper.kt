/*
 * Defines a suspend mapper that passes a QuizOutcomeDto through without converting it.
 */
package repository

import data.network.dto.QuizOutcomeDto

private val quizPlayResultMapper: suspend (QuizOutcomeDto) -> QuizOutcomeDto = { it }
