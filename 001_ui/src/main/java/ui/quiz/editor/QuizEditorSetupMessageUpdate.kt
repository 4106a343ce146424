/*
 * Sets a setup form's error to the message, or to empty when null.
 */
package ui.quiz.editor

internal class QuizEditorSetupMessageUpdate(
    private val message: String?,
) : (QuizSetupForm) -> QuizSetupForm {
     override fun invoke(form: QuizSetupForm): QuizSetupForm = form.copy(error = message.orEmpty()) 
    }
