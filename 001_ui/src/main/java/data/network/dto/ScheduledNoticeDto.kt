/*
 * Describes one scheduled notice in serializable form, covering its content, targeting, timing and
 * status.
 */
package data.network.dto

import kotlinx.serialization.Serializable

/**
 * When decoding, only scheduledId must be present; any missing field takes its default below.
 */
@Serializable
data class ScheduledNoticeDto(
    val scheduledId: Int,
    val title: String = "",
    val message: String = "",
    val targetType: String = "all",
    val targetBatchIds: List<Int> = emptyList(),
    val category: String = "general",
    val sendAt: Long = 0L,
    val status: String = "pending",
    val lastError: String? = null,
    val imageFileId: String? = null,
    val detail: NoticeDetailRequest? = null
)
