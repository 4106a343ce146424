/*
 * Holds one exam line for an admit card, where time and duration may be absent.
 */
package utils.documentHelper

data class AdmitCardExamRow(
    val topic: String,
    val date: String,
    val maxMarks: String,
    val time: String?,
    val duration: String?
)
