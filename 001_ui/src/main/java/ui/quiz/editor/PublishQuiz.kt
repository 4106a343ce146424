/*
 * Asks the repository to publish the quiz with the flag true and collects each result into
 * PublishResultCollector.
 */
package ui.quiz.editor

internal  suspend fun publishQuiz(viewModel: QuizEditorViewModel, quizId: Int) {
    viewModel.repository.publish(quizId, true)
        .collect(PublishResultCollector(viewModel))
}
