/*
 * Records an extra amount collected under a fee name, with an optional end date.
 */
package ui.fee

import kotlinx.datetime.LocalDate

data class ExtraCollected(val feeName: String, val amount: Double, val endDate: LocalDate?)
