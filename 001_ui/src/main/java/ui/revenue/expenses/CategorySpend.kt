/*
 * Pairs one spending category's name with its summed amount.
 */
package ui.revenue.expenses

data class CategorySpend(
    val name: String,
    val total: Double,
)
