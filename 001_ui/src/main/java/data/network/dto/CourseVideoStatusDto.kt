/*
 * Kotlinx-serializable status of one video; missing duration decodes as zero and a missing error
 * as null.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CourseVideoStatusDto(
    val videoId: Int,
    val status: String,
    val durationSec: Int = 0,
    val errorMessage: String? = null,
)
