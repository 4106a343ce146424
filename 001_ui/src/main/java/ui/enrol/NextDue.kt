/*
 * Bundles an amount with the date it falls on and a from–till date span.
 */
package ui.enrol

import kotlinx.datetime.LocalDate

data class NextDue(
    val amount: Double,
    val on: LocalDate,
    val from: LocalDate,
    val till: LocalDate,
)
