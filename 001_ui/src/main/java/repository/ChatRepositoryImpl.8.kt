package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.localDb.entity.ChatMessageEntity
import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import kotlinx.coroutines.flow.Flow
import utils.SharePref

// The legacy message-history flow fetches the history from the network, then removes
// deleted messages from the local DAO and upserts the active ones.
class ChatRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref
) : ChatRepository {

    /**
     * Messages flagged isDeleted == 1 are deleted locally by id, and only the rest are upserted
     * and returned, so the result never holds deleted messages.
     */
    private fun legacyFetchMessages(
        conversationId: Int
    ): Flow<DataState<List<ChatMessageEntity>>> {
        // A missing admin id or institute code is sent as 0 or an empty string rather than
        // stopping the request.
        val adminId = sharePref.getAdminId() ?: 0
        val instituteCode = sharePref.getInstituteCode() ?: ""
        val (readerType, readerId) = currentSender()
        return executeSafeFlow(
            apiCall = {
                client.get("chat/message/history") {
                    parameter("adminId", adminId)
                    parameter("instituteCode", instituteCode)
                    parameter("conversationId", conversationId)
                    // Each call asks for at most 50 messages.
                    parameter("limit", 50)
                    parameter("readerType", readerType)
                    parameter("readerId", readerId)
                }.body<LorrizaResponse<List<ChatMessageDto>>>()
            },
            shouldCache = false,
            cacheCall = { dtos ->
                val (tombstones, activeMessages) = dtos.partition { it.isDeleted == 1 }
                tombstones.forEach { dao.deleteMessageById(it.messageId) }
                val entities = activeMessages.map { it.toEntity() }
                entities.forEach { dao.upsertMessage(it) }
                entities
            }
        )
    }

    /**
     * Reads only the local DAO, so it shows whatever the history fetch deleted or upserted.
     */
    override fun observeMessages(conversationId: Int): Flow<List<ChatMessageEntity>> =
        dao.collectMessages(conversationId)

}
