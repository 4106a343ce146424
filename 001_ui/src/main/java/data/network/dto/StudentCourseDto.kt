/*
 * Holds one course as a student sees it, with access flags, expiry, progress counters, certificate
 * data and nested sections, for kotlinx.serialization.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only courseId and title must be present when decoding; any other missing field takes its
 * default, so absent sections become an empty list.
 */
@Serializable
data class StudentCourseDto(
    val courseId: Int,
    val title: String,
    val subtitle: String? = null,
    val description: String? = null,
    val coverUrl: String? = null,
    val language: String? = null,
    val isPlatform: Boolean = false,
    val hasAccess: Boolean = false,
    val source: String? = null,
    val expiresAt: Long? = null,
    val paused: Boolean = false,
    val allowDesktop: Boolean = false,
    val doubtsEnabled: Boolean = false,
    val completedLessons: Int = 0,
    val progressPct: Int = 0,
    val certificateReady: Boolean = false,
    val certificateCode: String? = null,
    val sections: List<StudentCourseSectionDto> = emptyList(),
)
