/*
 * Pairs a calendar date with a text label as one row.
 */
package data.domain.useCaseModel

import kotlinx.datetime.LocalDate

data class OverlayRow(
    val date: LocalDate,
    val label: String
)
