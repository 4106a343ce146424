/*
 * Duplicates the quiz through the repository and hands each emitted result to
 * DuplicateResultCollector.
 */
package ui.quiz.editor

internal suspend fun duplicateQuiz(
    viewModel: QuizEditorViewModel,
    actor: QuizEditorInterActor,
    quizId: Int
) {

    viewModel.repository.duplicate(quizId).collect(
        DuplicateResultCollector(viewModel, actor)
    )
}
