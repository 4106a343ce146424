/*
 * Mutable record of an expense category, with a nullable id and optional icon.
 */
package data.domain.model

data class ExpenseCategory(
    var expenseCategoryId: Int?,
    var expenseCategoryName: String,
    var lastModified: Long,
    var icon: String? = null
)
