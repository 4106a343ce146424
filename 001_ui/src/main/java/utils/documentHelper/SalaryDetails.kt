/*
 * Holds one salary payment's amounts, remark, mode and optional attendance; every field is
 * nullable.
 */
package utils.documentHelper

data class SalaryDetails(
    val paidFor: String?,
    val deduction: Double?,
    val paidSalary: Double?,
    val totalSalary: Double?,
    val salaryRemark: String?,
    val paymentMode: String?,
    val attendance: SlipAttendance? = null
)
