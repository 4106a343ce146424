package ui.home.model

import kotlinx.datetime.LocalDate

/**
 * One contextual card on Today.
 */
sealed interface TodayCard {

    /** First-day card; carries no data. */
    data object FirstDay : TodayCard

    /** Quiet card. [lastActivity] is null when no activity date is known. */
    data class Quiet(val lastActivity: LocalDate?) : TodayCard

    /** Attendance summary. [percent30] may be null. */
    data class Attendance(
        val present: Int,
        val marked: Int,
        val markedBatches: Int,
        val totalBatches: Int,
        val markedToday: Boolean,
        val lastMarked: LocalDate?,
        val percent30: Int?,
        val daysMarked30: Int,
    ) : TodayCard

    /** Money movement this month / today. */
    data class Money(
        val paidThisMonth: Double,
        val paidToday: Double,
        val receipts30: Int,
    ) : TodayCard
}
