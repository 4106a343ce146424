/*
 * Maps a notification template to and from JSON with kotlinx.serialization, where each key matches
 * its property name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when a key is absent.
 */
@Serializable
data class NotificationTemplateDto(
    @SerialName("notificationTemplateId")
    val notificationTemplateId: Int = 0,
    @SerialName("adminId")
    val adminId: Int = 0,
    @SerialName("notificationType")
    val notificationType: String = "",
    @SerialName("titleTemplate")
    val titleTemplate: String = "",
    @SerialName("messageTemplate")
    val messageTemplate: String = "",
    @SerialName("lastModified")
    val lastModified: Long = 0L
)
