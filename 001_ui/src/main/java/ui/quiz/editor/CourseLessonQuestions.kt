/*
 * Lets the quiz editor work on a course lesson's questions through the QuizQuestionSource
 * contract. It does this by delegating each load, save, add, delete and reorder call to
 * CourseRepository.
 */
package ui.quiz.editor

import repository.CourseRepository
import repository.QuizQuestionInput

// Lesson-quiz backend: course repository results mapped to quizzes.
class CourseLessonQuestions(private val repository: CourseRepository) : QuizQuestionSource {
    /**
     * Each override forwards its arguments unchanged and passes the repository result through
     * asQuiz before returning it.
     */
    override fun load(id: Int) = repository.quiz(id).asQuiz()
    override fun save(id: Int, input: QuizQuestionInput) = repository.saveQuestion(id, input).asQuiz()
    override fun add(id: Int, inputs: List<QuizQuestionInput>) = repository.addQuestions(id, inputs).asQuiz()
    override fun delete(id: Int, questionId: Int) = repository.deleteQuestion(id, questionId).asQuiz()
    override fun reorder(id: Int, questionIds: List<Int>) = repository.reorderQuestions(id, questionIds).asQuiz()
}
