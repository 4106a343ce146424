package ui.quiz.list

import data.network.dto.QuizDto
import utils.BaseInterActor

/**
 * Actions the quiz list screen can trigger, one per user intent.
 */
interface QuizListInterActor : BaseInterActor {
    fun refresh()

    /** Switch the visible tab. */
    fun selectTab(tab: QuizListTab)

    fun open(quiz: QuizDto)

    /** Start a new quiz, from pasted content when [paste] is set. */
    fun newQuiz(paste: Boolean)

    fun dismissPasteTip()
}
