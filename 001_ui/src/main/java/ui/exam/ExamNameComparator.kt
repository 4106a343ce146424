/*
 * Lowercases both names before comparing, so "alice" and "Alice" compare equal and keep their
 * input order in a stable sort.
 */
package ui.exam

import data.domain.useCaseModel.ExamStudentListItem
import kotlin.comparisons.compareValues

/** Orders by name, ascending, ignoring case. */
private class ExamNameComparator : Comparator<ExamStudentListItem> {
    override fun compare(a: ExamStudentListItem, b: ExamStudentListItem): Int =
        compareValues(a.name.lowercase(), b.name.lowercase())
}
