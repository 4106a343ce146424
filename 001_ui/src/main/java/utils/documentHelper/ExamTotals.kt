/*
 * Carries the gained, total and note strings as one immutable value.
 */
package utils.documentHelper

data class ExamTotals(
    val gained: String,
    val total: String,
    val note: String,
)
