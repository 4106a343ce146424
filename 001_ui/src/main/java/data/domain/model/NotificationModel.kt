/*
 * Holds one notification as a serializable record, with its send time encoded as an ISO-8601 local
 * date-time string.
 */
package data.domain.model

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer as LocalDateTimeSerializer
import kotlinx.serialization.Serializable

/**
 * Decoding fails if id, title, body, sentAt or either type is absent, while missing data, isRead
 * or recipientIds take their defaults.
 */
@Serializable
data class NotificationModel(
    val id: String,
    val title: String,
    val body: String,
    val data: Map<String, String>? = null,
    @Serializable(with = LocalDateTimeSerializer::class)
    val sentAt: LocalDateTime,
    val isRead: Boolean = false,
    val notificationType: NotificationType,
    val recipientType: RecipientType,
    val recipientIds: List<Int> = emptyList()
)
