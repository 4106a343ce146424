/*
 * Carries a batch's id, name and student count as an immutable value.
 */
package data.domain.useCaseModel

data class BatchWithoutFee(
    val batchId : Int,
    val batchName : String,
    val students : Int
)
