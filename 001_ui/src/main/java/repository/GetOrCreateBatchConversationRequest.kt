package repository

import data.network.LorrizaResponse

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class GetOrCreateBatchConversationRequest(private val chatRepository: ChatRepositoryImpl, private val adminId: Int, private val instituteCode: String, private val senderType: String, private val batchId: Int) {
    suspend fun invoke(): LorrizaResponse<GetOrCreateResponse> {
        // Posts the four fields as a JSON object. body() decodes the reply into the declared
        // LorrizaResponse<GetOrCreateResponse> type, so the key names and the return type must match
        // the endpoint.
        return chatRepository.client.post {
            url("chat/batch/get-or-create")
            setBody(
                buildJsonObject {
                    put("adminId", adminId)
                    put("instituteCode", instituteCode)
                    put("senderType", senderType)
                    put("batchId", batchId)
                }
            )
        }.body()
    }
}
