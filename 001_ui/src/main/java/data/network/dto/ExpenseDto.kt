/*
 * Expense record carried over the network, mapped to and from JSON by kotlinx.serialization.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only remarks has a default, so it may be absent from decoded input.
 */
@Serializable
data class ExpenseDto(
    val expenseId: Int?,
    val expenseCategoryId: Int,
    val expenseDate: String,
    val expenseName: String,
    val expenseAmount: Double,
    val remarks: String? = null,
    val lastModified: Long
)
