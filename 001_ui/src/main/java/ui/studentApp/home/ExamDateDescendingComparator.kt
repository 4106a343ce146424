/*
 * Orders exam models by examDate, newest first; passing b before a to compareValues reverses the
 * natural order.
 */
package ui.studentApp.home

import data.domain.useCaseModel.StudentProfileExamModel
import kotlin.comparisons.compareValues

internal class ExamDateDescendingComparator : Comparator<StudentProfileExamModel> {
    override fun compare(
        a: StudentProfileExamModel,
        b: StudentProfileExamModel,
    ): Int = compareValues(b.examDate, a.examDate)
}
