/*
 * Carries the values a joining letter needs; position and qualification may be null.
 */
package utils.documentHelper

data class JoiningLetterDetails(
    val staffName: String,
    val position: String?,
    val instituteName: String,
    val joiningDate: String,
    val salary: Double,
    val salaryPer: String,
    val qualification: String?,
)
