package ui.quiz.results

import utils.BaseInterActor

/**
 * Intents for the quiz results screen.
 */
interface QuizResultsInterActor : BaseInterActor {
    /** Fetch (or re-fetch) the quiz results. */
    fun refresh()

    /** Expand/collapse a question. */
    fun toggleQuestion(questionId: Int)

    /** Show/hide the menu. */
    fun openMenu(open: Boolean)

    /** Set the pending confirm action (null clears it). */
    fun ask(confirm: QuizConfirm?)

    /** Run the pending [QuizConfirm] action. */
    fun confirm()

    /** Reopen the quiz. */
    fun reopen()

    /** Edit the quiz. */
    fun edit()

    /** Duplicate the quiz. */
    fun duplicate()

    /** Remind students of the quiz. */
    fun remind()
}
