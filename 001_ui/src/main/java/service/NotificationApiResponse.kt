package service

import kotlinx.serialization.Serializable

/**
 * Represents the response from the notification API after sending an announcement.
 */
@Serializable
data class NotificationApiResponse(
    val success: Boolean = false,
    val message: String? = null,
    val successCount: Int = 0,
    val failureCount: Int = 0,
    val announcementId: Int? = null
)
