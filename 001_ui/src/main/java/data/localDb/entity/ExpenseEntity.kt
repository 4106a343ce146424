/*
 * Room row for the Expense table, recording one dated, named amount filed under a category.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.LocalDate

@Entity(tableName = "Expense")
data class ExpenseEntity(
    @PrimaryKey(autoGenerate = false)
    var expenseId: Int?,
    var expenseCategoryId: Int,
    var expenseDate: LocalDate,
    var expenseName: String, // e.g., 'Bought chairs'
    var expenseAmount: Double,
    var remarks: String? = null,
    var lastModified: Long
)
