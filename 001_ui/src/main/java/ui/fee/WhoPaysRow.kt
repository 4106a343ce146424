/*
 * One student row with batch relation, owed and late-fee amounts, optional picture and since date,
 * and a left flag.
 */
package ui.fee

import kotlinx.datetime.LocalDate

data class WhoPaysRow(
    val studentId: Int,
    val batchStudentRelationId: Int,
    val name: String,
    val pic: String?,
    val batchName: String,
    val owed: Double,
    val lateFee: Double,
    val since: LocalDate?,
    val hasLeft: Boolean,
    /** Extra text the search matches. */
    val searchExtra: String = "",
)
