/*
 * Holds one serializable batch-student link with dates and optional section; lastModified defaults
 * to the current epoch seconds when created without one.
 */
package data.network.dto

import kotlinx.datetime.Clock
import kotlinx.serialization.Serializable

@Serializable
data class BatchStudentRelationDto (
    var batchStudentRelationId: Int?,
    var batchId: Int,
    var studentId: Int,
    var joinDate: String,
    var endDate: String?,
    var sectionId: Int? = null,
    val lastModified: Long = Clock.System.now().epochSeconds,
    val duplicateOk: Int = 0

)
