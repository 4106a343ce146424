/*
 * Holds an income category's nullable id, name and lastModified timestamp.
 */
package data.domain.model

data class IncomeCategory(
    var incomeCategoryId : Int?,
    var incomeCategoryName :String,
    var lastModified: Long
)
