/*
 * Declares the student work screen's callbacks: the base and homework editor actions, opening
 * homework and exam containers or a tapped row, and switching the shown part.
 */
package ui.student.work

import data.domain.useCaseModel.StudentProfileHomeworkModel
import utils.BaseInterActor

interface StudentWorkInterActor : BaseInterActor, StudentHomeworkActions {
    fun openHomework(homeWorkContainerId: Int)
    fun openExam(examContainerId: Int)
    fun openHomeworkRow(homework: StudentProfileHomeworkModel)
    fun setPart(part: StudentWorkPart)
}
