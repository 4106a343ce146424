package ui.exam

import data.domain.useCaseModel.ExamStudentListItem

/** Row keys -- same scheme as the rows layout. */
private fun marksScreenTableKey(index: Int, item: ExamStudentListItem): Any = when (item) {
    is ExamStudentListItem.Student -> "mark-student:${item.examStudent.student.id}"
    is ExamStudentListItem.StandardHeader -> "mark-standard:${item.standardId}"
    // Separator carries no id, so its key is the fixed string alone.
    ExamStudentListItem.Separator -> "mark-separator"
}
