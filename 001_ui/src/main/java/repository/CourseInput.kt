/*
 * Bundles a course's text, cover file, access and validity settings and batch ids into one value;
 * doubts default to enabled.
 */
package repository

data class CourseInput(
    val courseId: Int?,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val coverFileId: String?,
    val language: String?,
    val accessType: String,
    val validityDays: Int?,
    val allowDesktop: Boolean,
    val batchIds: List<Int>,
    val doubtsEnabled: Boolean = true,
)
