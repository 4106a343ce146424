/*
 * Holds one absence record: a date string, an integer status and reason text.
 */
package utils.documentHelper

data class AbsenceReason(
    val date: String,
    val status: Int,
    val reason: String
)
