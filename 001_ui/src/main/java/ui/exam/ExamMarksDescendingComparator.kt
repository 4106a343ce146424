/*
 * Reverses the compareValues arguments so larger getNullSafeDouble values sort first; equal values
 * return 0, keeping their order in stable sorts.
 */
package ui.exam

import data.domain.useCaseModel.ExamStudentListItem
import kotlin.comparisons.compareValues
import utils.getNullSafeDouble

/** Highest marks first. */
private class ExamMarksDescendingComparator : Comparator<ExamStudentListItem> {
    override fun compare(a: ExamStudentListItem, b: ExamStudentListItem): Int =
        compareValues(b.examMarks.getNullSafeDouble(), a.examMarks.getNullSafeDouble())
}
