/*
 * Value holding a student's id, name and amount kept as text, compared by all three.
 */
package service

data class DueReminderTarget(
    val studentId: Int,
    val studentName: String,
    val totalAmount: String,
)
