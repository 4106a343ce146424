/*
 * Pairs a batch name with the fee entries assigned under it.
 */
package utils.documentHelper

data class AssignedBatchDetails(
    val batchName: String,
    val feeDetails: List<AssignedFeeDetails>,
)
