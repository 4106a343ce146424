package ui.home.model

import kotlinx.datetime.LocalDate

/**
 * A small "live detail" line for a tile (kept tiny: a count, an amount, a date).
 */
sealed interface JobDetail {
    /**
     * Batches still left to mark out of total; nothing keeps left within 0..total. Example: left
     * 2, total 5 means 3 of 5 are marked.
     */
    data class BatchesLeft(val left: Int, val total: Int) : JobDetail
    /**
     * The state once no batch is left, so only the total is kept instead of a zero left count.
     */
    data class AllMarked(val total: Int) : JobDetail
    /** None marked today yet: the quiet sibling of [BatchesLeft]. */
    data object NotMarkedToday : JobDetail
    /** Money: amount collected today. */
    data class CollectedToday(val amount: Double) : JobDetail
    /** Money: number of receipts. */
    data class Receipts(val count: Int) : JobDetail
    /** Staff: how many of the total are marked. */
    data class StaffMarked(val marked: Int, val total: Int) : JobDetail
    /** Staff: how many of the total are present. */
    data class StaffPresent(val present: Int, val total: Int) : JobDetail
    /** Academic: how many batches have been given work today. */
    data class GivenToday(val batches: Int) : JobDetail
    /** Academic: nothing given yet today (the quiet sibling of [GivenToday]). */
    data object NotGivenToday : JobDetail
    /** Mark/grade: how many exams still have marks pending. */
    data class MarksPending(val exams: Int) : JobDetail
    /** Set exams: the date of the next exam. */
    data class NextExam(val date: LocalDate) : JobDetail
    /** Set exams: exams held recently. */
    data class ExamsRecently(val count: Int) : JobDetail
    /** Admissions: count for this month. */
    data class ThisMonth(val count: Int) : JobDetail
    /** Admissions: the running total so far. */
    data class SoFar(val count: Int) : JobDetail
    /** Enquiries: count for today. */
    data class Today(val count: Int) : JobDetail
    /**
     * No detail line at all, unlike the quiet siblings, which still show text.
     */
    data object None : JobDetail
}
