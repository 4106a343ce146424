/*
 * Backs QuizQuestionSource with QuizRepository. It forwards each call's arguments unchanged and
 * returns the repository result directly, with no asQuiz step as in CourseLessonQuestions.
 */
package ui.quiz.editor

import repository.QuizQuestionInput
import repository.QuizRepository

// ── Backend adapters ──

class OnlineQuizQuestions(private val repository: QuizRepository) : QuizQuestionSource {
    override fun load(id: Int) = repository.quiz(id)
    override fun save(id: Int, input: QuizQuestionInput) = repository.saveQuestion(id, input)
    override fun add(id: Int, inputs: List<QuizQuestionInput>) = repository.addQuestions(id, inputs)
    override fun delete(id: Int, questionId: Int) = repository.deleteQuestion(id, questionId)
    override fun reorder(id: Int, questionIds: List<Int>) = repository.reorderQuestions(id, questionIds)
}
