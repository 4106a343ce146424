/*
 * Sets a question form's error to the message, or empty text when null.
 */
package ui.quiz.editor

internal class SaveQuestionFormUpdate(
    private val m: String?,
) : (QuizQuestionForm) -> QuizQuestionForm {
    override fun invoke(form: QuizQuestionForm): QuizQuestionForm =
        form.copy(error = m ?: "")
}
