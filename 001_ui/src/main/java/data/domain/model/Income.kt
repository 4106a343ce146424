/*
 * Records one income entry with category, date, name, amount and last-modified stamp, all mutable.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class Income(
    var incomeId: Int?,
    var incomeCategoryId: Int,
    var incomeDate: LocalDate,
    var incomeName: String,
    var incomeAmount: Double,
    var lastModified: Long
)
