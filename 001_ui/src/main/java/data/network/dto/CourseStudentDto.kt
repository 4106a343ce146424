/*
 * Holds one student's course enrollment and progress as a serializable record; nullable fields
 * default to null and counters default to zero.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Only studentId, name and source have no defaults, so decoding fails if any of them is missing.
 */
@Serializable
data class CourseStudentDto(
    val studentId: Int,
    val name: String,
    val pic: String? = null,
    val source: String,
    val enrollmentId: Int? = null,
    val expiresAt: Long? = null,
    val completedLessons: Int = 0,
    val progressPct: Int = 0,
    val watchedSec: Int = 0,
    val lastActivityAt: Long? = null,
    val deviceCount: Int = 0,
    val certificateAt: Long? = null
)
