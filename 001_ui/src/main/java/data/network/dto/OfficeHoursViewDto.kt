package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Office hours as shown to the user.
 * startMinute/endMinute are minute offsets within the day.
 */
@Serializable
data class OfficeHoursViewDto(
    val startMinute: Int,
    val endMinute: Int,
    val days: String,
    val awayMessage: String? = null,
    val isOpenNow: Boolean = true
)
