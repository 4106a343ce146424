/*
 * Both fields default to null, so absent JSON keys decode without error.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReplyInfoDto(
    val hours: OfficeHoursViewDto? = null,
    val medianReplyMinutes: Int? = null,
)
