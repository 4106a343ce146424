package repository

import data.network.DataState
import data.network.LorrizaResponse
import data.network.dto.QuickReplyDto
import data.network.executeSafeFlow
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

// Saves and deletes quick replies over the network; every change clears the cached list.
// Member used here but declared elsewhere in the class:
//   private fun body(isRaw: Boolean = false, build: JsonObjectBuilder.() -> Unit): JsonObject
class ChatToolsRepositoryImpl(
    private val client: HttpClient
) : ChatToolsRepository {

    /**
     * Null means no list is cached; both write methods reset it to null.
     */
    private var quickRepliesCache: List<QuickReplyDto>? = null

    /**
     * The cache is cleared when the flow runs, before the post is sent, so it is dropped even if
     * the save then fails.
     */
    override fun saveQuickReply(quickReplyId: Int?, text: String): Flow<DataState<JsonElement>> =
        executeSafeFlow(
            networkCall = {
                quickRepliesCache = null
                val response = client.post("chatTools/quick-replies/save") {
                    setBody(
                        body {
                            // A null id leaves the quickReplyId key out of the body entirely
                            // rather than sending a JSON null.
                            quickReplyId?.let { put("quickReplyId", JsonPrimitive(it)) }
                            put("text", JsonPrimitive(text))
                        }
                    )
                }
                response.body<LorrizaResponse<JsonElement>>()
            },
            onSuccess = { response -> response.data }
        )

    /**
     * Clears the cache the same way as saveQuickReply, whatever the delete's outcome.
     */
    override fun deleteQuickReply(quickReplyId: Int): Flow<DataState<JsonElement>> =
        executeSafeFlow(
            networkCall = {
                quickRepliesCache = null
                val response = client.post("chatTools/quick-replies/delete") {
                    setBody(body { put("quickReplyId", JsonPrimitive(quickReplyId)) })
                }
                response.body<LorrizaResponse<JsonElement>>()
            },
            onSuccess = { response -> response.data }
        )

}
