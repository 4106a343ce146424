package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Результат рассылки: сколько получателей сервер отметил как отправленные.
 */
@Serializable
data class BroadcastResultDto(
    val sent: Int = 0,
)
