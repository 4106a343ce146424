/*
 * Contract the insights screen uses to reload data and expand or collapse lesson quizzes.
 */
package ui.courses.insights

import utils.BaseInterActor

interface CourseInsightsInterActor : BaseInterActor {
    fun refresh()
    fun toggleQuiz(lessonId: Int)
}
