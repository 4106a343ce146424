/*
 * Content-type lookup for marks rows.
 */
package ui.exam

import data.domain.useCaseModel.ExamStudentListItem

private fun marksScreenRowContentType(item: ExamStudentListItem): Any? {
    // Every item, whatever its kind, yields null.
    return null
}
