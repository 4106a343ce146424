/*
 * Pairs each balance with a date: owed since owesSince, ahead till aheadTill.
 */
package ui.student.profile

import kotlinx.datetime.LocalDate

data class FeeSummary(
    val owes: Double,
    val owesSince: LocalDate?,
    val ahead: Double,
    val aheadTill: LocalDate?,
    val next: NextFee?,
    val paidTill: LocalDate? = null,
)
