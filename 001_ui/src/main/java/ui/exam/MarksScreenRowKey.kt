/*
 * Keys each marks row by its kind plus its student or standard id.
 */
package ui.exam

import data.domain.useCaseModel.ExamStudentListItem

private fun marksScreenRowKey(index: Int, item: ExamStudentListItem): Any {
    return when (item) {
        is ExamStudentListItem.Student -> "mark-student:${item.examStudent.student.id}"
        is ExamStudentListItem.StandardHeader -> "mark-standard:${item.standardId}"
        // All separators share this key, so a list may hold at most one.
        ExamStudentListItem.Separator -> "mark-separator"
    }
}
