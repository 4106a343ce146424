package repository

import androidx.compose.runtime.internal.StabilityInferred
import data.localDb.dao.DataDao
import data.localDb.entity.ConversationEntity
import data.network.DataState
import data.network.LorrizaResponse
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import platform.ioDispatcher
import utils.SharePref

class ChatRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
    val dao: DataDao,
    private val fileStore: ChatFileStore
) : ChatRepository {

    private var deltaUnsupported: Boolean = false

    // ---------- conversations ----------

    // Fetches the conversation list, first through the delta sync path and otherwise
    // through the legacy request path.
    override fun fetchConversations(): Flow<DataState<List<ConversationEntity>>> = flow {
        emit(DataState.loading())
        // Delta sync is skipped while the flag is set, and a false result from deltaSync also
        // falls through to the legacy request.
        if (!deltaUnsupported && deltaSync(force = true)) {
            // Only the first snapshot of the local conversations is emitted, so later local
            // changes do not reach this flow.
            emit(
                DataState.success(
                    observeConversations().first()
                )
            )
            // Returning here stops the legacy request from also running and emitting a second
            // result.
            return@flow
        }
        emitAll(legacyFetchConversations())
    }.flowOn(ioDispatcher)

    // Requests the full list, resolves names for each conversation and stores them locally.
    private fun legacyFetchConversations(): Flow<DataState<List<ConversationEntity>>> {
        // A missing admin id does not stop the request; 0 is sent instead.
        val adminId = sharePref.adminId ?: 0
        val instituteCode = sharePref.instituteCode ?: ""
        val (userType, userId) = currentSender()
        // Each conversation has its names resolved and is upserted locally before the list is
        // returned.
        return executeSafeFlow(
            apiCall = {
                client.get {
                    url("chat/conversations/list")
                    parameter("adminId", adminId)
                    parameter("instituteCode", instituteCode)
                    parameter("userType", userType)
                    parameter("userId", userId)
                    parameter("groups", 1)
                }.body<LorrizaResponse<List<ConversationDto>>>()
            },
            dataMapper = { dtos ->
                dtos.map { resolveNames(it.toEntity()) }.also { list -> list.forEach { dao.upsertConversation(it) } }
            },
        )
    }

}
