/*
 * Carries batch and student counts plus flags for whether any attendance or fee exists.
 */
package data.localDb.dao

data class SetupRow(
    val batches: Int,
    val students: Int,
    val anyAttendance: Boolean,
    val anyFee: Boolean
)
