/*
 * Holds a join outcome: a nullable relationId, the batch name, and whether fees apply.
 */
package ui.enrol

data class JoinedResult(
    val relationId: Int?,
    val batchName: String,
    val hasFees: Boolean
)
