/*
 * Describes one online lecture record in serialized form, binding each property to a fixed key
 * with SerialName so Kotlin names can differ from the wire names.
 */
package repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with a null default may be missing from the input and decode as null. Every other
 * property has no default, so kotlinx.serialization rejects input that lacks its key. Keys are
 * snake_case except lastModified, which must match exactly as written.
 */
@Serializable
data class OnlineLectureDto(
    @SerialName("id") val id: Int,
    @SerialName("admin_id") val adminId: Int,
    @SerialName("teacher_id") val teacherId: Int,
    @SerialName("teacher_name") val teacherName: String,
    @SerialName("batch_id") val batchId: Int? = null,
    @SerialName("student_id") val studentId: Int? = null,
    @SerialName("title") val title: String,
    @SerialName("description") val description: String? = null,
    @SerialName("type") val type: String,
    @SerialName("scheduled_at") val scheduledAt: Long,
    @SerialName("estimated_duration") val estimatedDuration: Int,
    @SerialName("status") val status: String,
    @SerialName("room_name") val roomName: String,
    @SerialName("actual_start_at") val actualStartAt: Long? = null,
    @SerialName("actual_end_at") val actualEndAt: Long? = null,
    @SerialName("cancelled_reason") val cancelledReason: String? = null,
    @SerialName("original_scheduled_at") val originalScheduledAt: Long? = null,
    @SerialName("created_at") val createdAt: Long,
    @SerialName("updated_at") val updatedAt: Long,
    @SerialName("lastModified") val lastModified: Long,
    @SerialName("external_url") val externalUrl: String? = null,
    @SerialName("external_provider") val externalProvider: String? = null,
)
