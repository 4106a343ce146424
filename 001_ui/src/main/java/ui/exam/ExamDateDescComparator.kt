package ui.exam

import data.domain.useCaseModel.ExamCardItem

import kotlin.comparisons.compareValues

/**
 * Sorts exams by date in descending order.
 */
class ExamDateDescComparator : Comparator<ExamCardItem> {
    /**
     * Swapped arguments reverse the order, so any null dates sort last.
     */
    override fun compare(a: ExamCardItem, b: ExamCardItem): Int = compareValues(b.examDate, a.examDate)
}
