/*
 * Describes one course as a record that kotlinx.serialization can encode and decode.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, only courseId and title are required; missing optional fields become null, zero
 * or false.
 */
@Serializable
data class ExploreCourseDto(
    val courseId:     Int,
    val title:        String,
    val subtitle:     String?  = null,
    val coverUrl:     String?  = null,
    val lessonCount:  Int      = 0,
    val durationSec:  Int      = 0,
    val isPlatform:   Boolean  = false,
    val paused:       Boolean  = false,
    val previewCount: Int      = 0,
)
