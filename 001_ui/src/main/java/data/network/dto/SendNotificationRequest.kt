package data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A push the backend sends on: to the listed students, or to the listed batches when no student
 * is named. type names the event ("attendance", "fee", "homework" …) and data carries its details.
 */
@Serializable
data class SendNotificationRequest(
    val adminId: Int,
    val instituteCode: String,
    val type: String,
    val targetBatchType: String,
    val title: String,
    val message: String,
    val studentIds: List<Int> = emptyList(),
    val batchIds: List<Int> = emptyList(),
    val data: Map<String, JsonElement> = emptyMap(),
)
