package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.DoubtDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

class ChatToolsRepositoryImpl(private val client: HttpClient) : ChatToolsRepository {

    override fun doubtsInbox(batchId: Int?, status: String?): Flow<DataState<List<DoubtDto>>> =
        executeSafeFlow(call = {
            client.post("doubts/list") {
                setBody(body {
                    // A null batchId or status is left out of the body rather than sent as null,
                    // so either filter can be given alone.
                    batchId?.let { put("batchId", JsonPrimitive(it)) }
                    status?.let { put("status", JsonPrimitive(it)) }
                })
            }.body<LorrizaResponse<List<DoubtDto>>>()
        }, onSuccess = { })

    override fun answerDoubt(
        doubtId: Int,
        answer: String?,
        answerImageFileId: String?,
    ): Flow<DataState<JsonElement>> = executeSafeFlow(call = {
        client.post("doubts/answer") {
            setBody(body {
                put("doubtId", JsonPrimitive(doubtId))
                // Blank answers are left out; others are sent trimmed.
                answer?.takeIf { it.isNotBlank() }?.let { put("answer", JsonPrimitive(it.trim())) }
                // Unlike the answer, the image file id is sent without a blank check or trimming.
                // If both are null or the answer is blank, only doubtId is sent.
                answerImageFileId?.let { put("answerImageFileId", JsonPrimitive(it)) }
            })
        }.body<LorrizaResponse<JsonElement>>()
    }, onSuccess = { })

}
