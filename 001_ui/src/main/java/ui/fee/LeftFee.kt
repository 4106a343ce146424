/*
 * Describes a student's fee relation, with the batch, the date the student left and the amount
 * recorded after leaving.
 */
package ui.fee

import kotlinx.datetime.LocalDate

data class LeftFee(
    val studentId: Int,
    val studentName: String,
    val batchName: String,
    val feeName: String,
    val feeStudentRelationId: Int,
    val left: LocalDate,
    val afterLeaving: Double,
)
