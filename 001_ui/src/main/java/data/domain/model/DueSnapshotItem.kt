package data.domain.model

import kotlinx.serialization.Serializable

/**
 * Snapshot item of a single pending fee.
 */
@Serializable
data class DueSnapshotItem(
    val feeStudentRelationId: Int,
    val batchStudentRelationId: Int,
    val batchId: Int,
    val feeCategoryId: Int,
    val feeType: Int,
    val fromDate: String? = null,
    val toDate: String? = null,
    val installmentId: Int? = null,
    val installmentAsString: String? = null,
    val dueAmount: Double,
    val lateFee: Double = 0.0,
)
