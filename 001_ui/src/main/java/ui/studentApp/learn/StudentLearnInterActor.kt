/*
 * Student learn screen actions: switching sections, toggling homework by id, opening content, plus
 * quiz actions.
 */
package ui.studentApp.learn

import ui.quiz.student.StudentQuizzesInterActor

interface StudentLearnInterActor : StudentQuizzesInterActor {
    fun selectSection(section: LearnSection)
    fun toggleHomework(id: Int)
    fun openHomework()
    fun openClasswork()
    fun openStudyMaterial()
}
