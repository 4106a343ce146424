/*
 * Declares a single refresh action on top of the base interactor contract.
 */
package ui.quiz.student

import utils.BaseInterActor

interface QuizBoardInterActor : BaseInterActor {
    fun refresh()
}
