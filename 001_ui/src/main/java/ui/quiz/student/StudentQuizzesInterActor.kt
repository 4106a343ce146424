/*
 * Declares list actions: refreshing, acting on a quiz card, and opening the ranking.
 */
package ui.quiz.student

import data.network.dto.QuizCardDto
import utils.BaseInterActor

interface StudentQuizzesInterActor : BaseInterActor {
    fun refresh()
    fun open(card: QuizCardDto)
    fun practise(card: QuizCardDto)
    fun openRanking()
}
