/*
 * Posts a hand-built JSON body to the message-delete endpoint and decodes the reply as
 * LorrizaResponse<Boolean>, in the same way as the conversation delete but keyed by a Long message
 * id.
 */
package repository

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Deletes a single message. */
internal suspend fun deleteMessage(
    client: HttpClient,
    adminId: Int,
    instituteCode: String,
    messageId: Long,
    senderType: String,
    senderId: Int
): LorrizaResponse<Boolean> = client
    .post("chat/message/delete") {
        // messageId goes into the JSON as a Long, so ids beyond the Int range are sent intact.
        setBody(
            JsonObject(
                mapOf(
                    "adminId" to JsonPrimitive(adminId),
                    "instituteCode" to JsonPrimitive(instituteCode),
                    "messageId" to JsonPrimitive(messageId),
                    "senderType" to JsonPrimitive(senderType),
                    "senderId" to JsonPrimitive(senderId)
                )
            )
        )
    }
    .body()
