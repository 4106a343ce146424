/*
 * Holds one dated, categorised expense with its amount; its id and remarks may be null, and every
 * field is mutable.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class Expense(
    var expenseId: Int?,
    var expenseCategoryId: Int,
    var expenseDate: LocalDate,
    var expenseName: String,
    var expenseAmount: Double,
    var remarks: String?,
    var lastModified: Long
)
