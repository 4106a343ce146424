package repository

import data.network.LorrizaResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Deletes a conversation. */
internal suspend fun deleteConversation(
    client: HttpClient,
    adminId: Int,
    instituteCode: String,
    conversationId: Int,
    senderType: String,
    senderId: Int
): LorrizaResponse<Boolean> = client
    .post("chat/conversation/delete") {
        // The body is built by hand, so these keys are the wire field names and renaming a Kotlin
        // parameter changes nothing sent. The response is decoded into LorrizaResponse<Boolean>.
        setBody(
            JsonObject(
                mapOf(
                    "adminId" to JsonPrimitive(adminId),
                    "instituteCode" to JsonPrimitive(instituteCode),
                    "conversationId" to JsonPrimitive(conversationId),
                    "senderType" to JsonPrimitive(senderType),
                    "senderId" to JsonPrimitive(senderId)
                )
            )
        )
    }
    .body()
