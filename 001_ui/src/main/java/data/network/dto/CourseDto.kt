package data.network.dto

import kotlinx.serialization.Serializable

// Kotlin property names match the JSON keys.
@Serializable
data class CourseDto(
    val courseId: Int,
    val title: String,
    val subtitle: String? = null,
    val description: String? = null,
    val coverFileId: String? = null,
    val coverUrl: String? = null,
    val language: String? = null,
    val category: String? = null,
    val status: String = "draft",
    val accessType: String = "batch",
    val pricePaise: Long = 0,
    val mrpPaise: Long? = null,
    val validityDays: Int? = null,
    val allowDesktop: Boolean = false,
    val doubtsEnabled: Boolean = true,
    val openDoubts: Int = 0,
    val batchIds: List<Int> = emptyList(),
    val lessonCount: Int = 0,
    val durationSec: Int = 0,
    val enrolledCount: Int = 0,
    val learnerCount: Int = 0,
    val createdAt: Long = 0,
    val updatedAt: Long = 0,
    val publishedAt: Long? = null,
)
