package data.network.dto

import kotlinx.serialization.Serializable

/**
 * One lesson inside a section.
 */
@Serializable
data class CourseLessonDto(
    val lessonId: Int,
    val sectionId: Int,
    val title: String,
    val type: String,
    val position: Int = 0,
    val isPreview: Boolean = false,
    val dripDays: Int? = null,
    val passPct: Int? = null,
    val questionCount: Int = 0,
    val textContent: String? = null,
    val linkUrl: String? = null,
    val fileId: String? = null,
    val fileName: String? = null,
    val fileUrl: String? = null,
    val fileSizeBytes: Long = 0L,
    val videoId: Int? = null,
    val videoStatus: String? = null,
    val durationSec: Int = 0,
    val sizeBytes: Long = 0L,
    val errorMessage: String? = null
)
