/*
 * Carries one staff salary payment record as a kotlinx.serialization data class, with nullable id,
 * payment mode and remarks.
 */
package data.network.dto

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * EncodeDefault keeps paidLeaveDays in encoded output even when it holds its 0.0 default.
 */
@Serializable
data class SalaryDto(
    var salaryId: Int?,
    var staffId: Int,
    var paymentDate: String,
    var startDate: String,
    var endDate: String,
    var paidAmount: Double,
    var deduction: Double,
    var paymentMode: String?,
    var remarks: String?,
    var lastModified: Long,
    @EncodeDefault
    var paidLeaveDays: Double? = 0.0
)
