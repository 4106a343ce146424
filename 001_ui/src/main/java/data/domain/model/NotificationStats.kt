/*
 * Serializable counts of notifications sent, delivered and read, stamped with their send date and
 * time.
 */
package data.domain.model

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class NotificationStats(
    val totalSent: Int,
    val totalDelivered: Int,
    val totalRead: Int,
    val sendDate: LocalDateTime,
)
