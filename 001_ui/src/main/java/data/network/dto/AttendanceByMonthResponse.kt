package data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Представляет ответ от API с записями за месяц
 */
@Serializable
data class AttendanceByMonthResponse(
    val month: String,
    val items: List<JsonElement>,
    val count: Int
)
