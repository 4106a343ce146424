/*
 * Mutable record of one payment to a staff member for a start-to-end date period, with deduction,
 * payment mode, remarks and paid leave days, which default to 0.0.
 */
package data.domain.model

import kotlinx.datetime.LocalDate

data class Salary(
    var salaryId: Int?,
    var staffId: Int,
    var paymentDate: LocalDate,
    var startDate: LocalDate,
    var endDate: LocalDate,
    var paidAmount: Double,
    var deduction: Double,
    var paymentMode: String?,
    var remarks: String?,
    var lastModified: Long,
    var paidLeaveDays: Double = 0.0
)
