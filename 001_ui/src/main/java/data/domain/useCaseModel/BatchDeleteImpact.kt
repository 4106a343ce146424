/*
 * Groups student, receipt, attendance-day and exam counts with a paid total; all default to zero.
 */
package data.domain.useCaseModel

data class BatchDeleteImpact(
    val students: Int = 0,
    val receipts: Int = 0,
    val paid: Double = 0.0,
    val attendanceDays: Int = 0,
    val exams: Int = 0
)
