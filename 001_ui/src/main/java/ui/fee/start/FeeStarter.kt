/*
 * Bundles a student and batch identifier, two names and two counts into one value.
 */
package ui.fee.start

data class FeeStarter(
    val studentId: Int,
    val relationId: Int,
    val studentName: String,
    val batchName: String,
    val students: Int,
    val batches: Int,
)
