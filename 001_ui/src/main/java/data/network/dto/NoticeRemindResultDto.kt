/*
 * Serializable payload carrying one reminded count, which decodes as zero when absent from input.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class NoticeRemindResultDto(
    val reminded: Int = 0,
)
