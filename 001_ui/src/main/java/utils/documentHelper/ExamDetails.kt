/*
 * Holds the nullable exam header values that the summary report prints, left blank when null.
 */
package utils.documentHelper

data class ExamDetails(
    val examName: String?,
    val batchName: String?,
    val maxMarks: String?,
)
