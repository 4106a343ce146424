/*
 * Carries the values courseCertificateTemplate renders; a blank instituteLogo leaves the logo out.
 */
package utils.documentHelper

data class CourseCertificateData(
    val studentName: String,
    val courseTitle: String,
    val lessonCount: Int,
    val dateLabel: String,
    val code: String,
    val instituteName: String,
    val instituteLogo: String
)
