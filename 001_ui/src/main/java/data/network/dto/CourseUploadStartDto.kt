/*
 * Start of an upload: the target video id, the part size and the part count.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CourseUploadStartDto(
    val videoId: Int,
    val partSize: Long,
    val partCount: Int,
)
