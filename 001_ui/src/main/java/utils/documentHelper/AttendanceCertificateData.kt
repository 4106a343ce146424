/*
 * Values placed into the perfect-attendance certificate template, including the present-day count.
 */
package utils.documentHelper

data class AttendanceCertificateData(
    val studentName: String,
    val batchName: String,
    val monthLabel: String,
    val presentDays: Int,
    val instituteName: String,
    val instituteLogo: String,
)
