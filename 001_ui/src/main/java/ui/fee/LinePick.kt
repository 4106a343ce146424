/*
 * Holds one line's payment choices; by default a line is selected, with zero periods, no discount
 * and late fee kept.
 */
package ui.fee

import kotlinx.datetime.LocalDate

data class LinePick(
    val selected: Boolean = true,
    val periods: Int = 0,
    val amount: Double? = null,
    val discount: Double = 0.0,
    val waiveLate: Boolean = false,
    val lateOverride: Double? = null,
    val ahead: Int = 0,
    val from: LocalDate? = null,
    val till: LocalDate? = null,
)
