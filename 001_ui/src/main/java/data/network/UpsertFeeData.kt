/*
 * Serializable payload carrying one fee receipt, its list of payments and a lastModified value
 * together.
 */
package data.network

import data.network.dto.FeePaymentDto
import data.network.dto.FeeReceiptDto
import kotlinx.serialization.Serializable

@Serializable
data class UpsertFeeData(
    val lastModified: Long,
    val feeReceipt: FeeReceiptDto,
    val feePayments: List<FeePaymentDto>
)
