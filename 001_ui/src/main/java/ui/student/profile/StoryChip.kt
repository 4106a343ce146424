/*
 * Paid and discount amounts with an optional date and an optional part number that defaults to
 * null.
 */
package ui.student.profile

import kotlinx.datetime.LocalDate

data class StoryChip(
    val on: LocalDate?,
    val paid: Double,
    val discount: Double,
    val part: Int? = null
)
