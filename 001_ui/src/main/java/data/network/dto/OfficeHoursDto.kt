/*
 * Serializable office-hours settings; kotlinx.serialization uses each default when that field is
 * missing during decoding.
 */
package data.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class OfficeHoursDto(
    val isEnabled: Boolean = true,
    val startMinute: Int = 960,
    val endMinute: Int = 1200,
    val days: String = "1111110",
    val awayMessage: String? = null,
)
