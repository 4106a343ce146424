package ui.home.model

import kotlinx.datetime.LocalDate

/**
 * Everything the home screen aggregates for one load. [today] is passed in rather than read
 * from a clock.
 */
data class HomeInputs(
    val today: LocalDate,
    val usage: HomeUsage,
    val counts: TodayCounts,
    val batches: List<BatchToday>,
    val payments: List<HomePayment>,
    /** How many students are on an absence streak. */
    val absentStreakStudents: Int,
    val setup: FirstDaySteps,
)
