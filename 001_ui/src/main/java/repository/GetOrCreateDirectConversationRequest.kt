/*
 * Sends one POST to chat/direct/get-or-create with the admin, institute, sender and receiver
 * values given to the constructor, and returns the decoded LorrizaResponse. The HTTP client comes
 * from the passed ChatRepositoryImpl, and the path is relative, so that client must supply the
 * host.
 */
package repository

import data.network.LorrizaResponse

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class GetOrCreateDirectConversationRequest(private val chatRepository: ChatRepositoryImpl, private val adminId: Int, private val instituteCode: String, private val senderType: String, private val senderId: Int, private val receiverType: String, private val receiverId: Int) {
    /**
     * body() takes its target type from this return type. If the reply does not fit
     * LorrizaResponse<GetOrCreateResponse>, decoding fails.
     */
    suspend fun invoke(): LorrizaResponse<GetOrCreateResponse> {
        return chatRepository.client.post {
            url("chat/direct/get-or-create")
            setBody(
                buildJsonObject {
                    // Key names are sent as written and must match what the endpoint reads; the
                    // Int ids go out as JSON numbers and the type fields as JSON strings.
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("senderType", senderType)
                    put("senderId", senderId)
                    put("receiverType", receiverType)
                    put("receiverId", receiverId)
                }
            )
        }.body()
    }
}
