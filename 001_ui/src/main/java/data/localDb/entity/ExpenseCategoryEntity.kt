/*
 * Room row for the ExpenseCategory table, naming a category with an optional icon; key generation
 * is off, so callers assign ids.
 */
package data.localDb.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ExpenseCategory")
data class ExpenseCategoryEntity(
    @PrimaryKey(autoGenerate = false)
    var expenseCategoryId: Int?,
    var expenseCategoryName: String,
    var lastModified: Long,
    var icon: String? = null
)
