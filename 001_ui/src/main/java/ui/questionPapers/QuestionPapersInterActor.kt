/*
 * Adds the refresh and openPortal actions to the BaseInterActor contract.
 */
package ui.questionPapers

import utils.BaseInterActor

interface QuestionPapersInterActor : BaseInterActor {
    fun refresh()
    fun openPortal()
}
