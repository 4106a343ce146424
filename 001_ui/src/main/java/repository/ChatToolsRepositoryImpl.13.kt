package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.DoubtAskResultDto
import data.network.dto.DoubtDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonPrimitive
import utils.SharePref

/**
 * Chat tools repository. Among its requests are the doubt-related ones:
 * asking a new doubt and listing the student's doubts.
 */
class ChatToolsRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : ChatToolsRepository {

    /**
     * Asks a doubt in the batch. Subject, question and image are each optional and are left out of
     * the body when absent.
     */
    override fun askDoubt(
        batchId: Int,
        subject: String?,
        question: String?,
        imageFileId: String?
    ): Flow<DataState<DoubtAskResultDto>> =
        suspend {
            // The second part of chatIdentity is parsed as an Int, and toInt throws inside the
            // wrapped block if that part is not numeric.
            val studentId = chatIdentity(sharePref).component2().toInt()
            client.post("doubts/ask") {
                setBody(
                    body(withIdentity = false) {
                        put("studentId", JsonPrimitive(studentId))
                        put("batchId", JsonPrimitive(batchId))
                        // Blank texts are left out; the rest is sent trimmed.
                        subject?.takeIf { it.isNotBlank() }?.let {
                            put("subject", JsonPrimitive(it.trim()))
                        }
                        question?.takeIf { it.isNotBlank() }?.let {
                            put("question", JsonPrimitive(it.trim()))
                        }
                        // Unlike the texts, the file id is neither trimmed nor checked for blanks.
                        // Only null leaves it out, so an empty string is still sent.
                        imageFileId?.let { put("imageFileId", JsonPrimitive(it)) }
                    }
                )
            }.body<LorrizaResponse<DoubtAskResultDto>>()
        }.executeSafeFlow { it }
    /**
     * The request body holds only the studentId.
     */
    override fun myDoubts(): Flow<DataState<List<DoubtDto>>> =
        suspend {
            val studentId = chatIdentity(sharePref).component2().toInt()
            client.post("doubts/list") {
                setBody(
                    body(withIdentity = false) {
                        put("studentId", JsonPrimitive(studentId))
                    }
                )
            }.body<LorrizaResponse<List<DoubtDto>>>()
        }.executeSafeFlow { it }
}
