/*
 * Immutable snapshot of the student work screen: the selected and available tabs, exams, homework,
 * loading flag, homework draft and permission flags.
 */
package ui.student.work

import data.domain.model.Student
import data.domain.useCaseModel.StudentProfileExamModel
import data.domain.useCaseModel.StudentProfileHomeworkModel
import kotlinx.datetime.LocalDate
import utils.newLocalDate

/**
 * Defaults describe a first load: loading, Exams tab, empty lists, no permissions; today comes
 * from newLocalDate() whenever no today argument is given.
 */
data class StudentWorkUiState(
    val studentId: Int = 0,
    val student: Student? = null,
    val part: StudentWorkPart = StudentWorkPart.Exams,
    val parts: List<StudentWorkPart> = emptyList(),
    val exams: List<StudentProfileExamModel> = emptyList(),
    val homework: List<StudentProfileHomeworkModel> = emptyList(),
    val isLoading: Boolean = true,
    val today: LocalDate = newLocalDate(),
    val homeworkDraft: HomeworkDraft? = null,
    val canGiveHomework: Boolean = false,
    val canDeleteHomework: Boolean = false,
)
