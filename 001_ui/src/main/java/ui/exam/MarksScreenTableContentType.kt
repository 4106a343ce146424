/*
 * Table rows declare no content type: each item maps to null.
 */
package ui.exam

import data.domain.useCaseModel.ExamStudentListItem

private fun marksScreenTableContentType(item: ExamStudentListItem): Any? = null
