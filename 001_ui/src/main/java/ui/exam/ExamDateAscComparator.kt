package ui.exam

import data.domain.useCaseModel.ExamCardItem

import kotlin.comparisons.compareValues

/**
 * Sorts exams by date in ascending order.
 */
class ExamDateAscComparator : Comparator<ExamCardItem> {
    /**
     * If examDate is nullable, compareValues sorts null dates before any date.
     */
    override fun compare(a: ExamCardItem, b: ExamCardItem): Int = compareValues(a.examDate, b.examDate)
}
