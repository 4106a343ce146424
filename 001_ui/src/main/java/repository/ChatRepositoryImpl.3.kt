package repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import utils.SharePref
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max

/**
 * Chat repository that syncs conversations and messages with the server
 * and keeps them in the local database.
 */
class ChatRepositoryImpl(
    private val sharePref: SharePref,
    private val scope: CoroutineScope,
) : ChatRepository {

    /**
     * Held for the whole sync so two runs never read and rewrite the same cursor at once.
     */
    private val syncMutex = Mutex()

    private var deltaUnsupported = false

    private var lastSyncOkAtMs = 0L

    private var lastSyncScope: String? = null

    /** In-memory conversation extras, keyed by conversation id. */
    private val extrasFlow = MutableStateFlow<Map<Int, ChatConversationExtras>>(emptyMap())

    /**
     * Delta sync against the stored per-scope cursor.
     *
     * The first page returns conversations and messages changed since the cursor.
     * While the server reports more, further message-only pages are fetched with
     * the first page's `upTo`, for at most 40 pages in total.
     * Returns false when delta sync is unsupported, the user is unknown or the sync fails.
     */
    private suspend fun deltaSync(force: Boolean): Boolean {
        if (deltaUnsupported) return false
        return syncMutex.withLock {
            val now = Clock.System.now().toEpochMilliseconds()
            // Skip when the same scope synced successfully within the last 3 seconds.
            if (!force && now - lastSyncOkAtMs < 3000 && lastSyncScope == syncScope()) return@withLock true
            val adminId = sharePref.adminId ?: return@withLock false
            val instCode = sharePref.instituteCode ?: return@withLock false
            val (userType, userId) = currentSender()
            if (userId == 0) return@withLock false

            try {
                ensureExtrasLoaded()
                val curScope = syncScope()
                val cursorKey = "${curScope}_cursor"
                // A missing or unparsable cursor falls back to 0, a sync from the start.
                val since = sharePref.chatSyncValue(cursorKey).toLongOrNull() ?: 0L

                val allLocalIds = dao.getAllConversationIds()
                // Only conversations whose extras are at version 2 or later are sent as known.
                val knownIds = allLocalIds.filter { (extrasFlow.value[it]?.v ?: 0) >= 2 }
                val localIdsWithMsgs = dao.getConversationIdsWithServerMessages().toSet()
                // Mutable because applying pages may change it before it is saved.
                val hydrated = readHydrated().filter { it in localIdsWithMsgs }.toMutableSet()

                // Builds the sync request body for the current user and cursor.
                fun request(extra: Map<String, JsonElement>): JsonObject = buildJsonObject {
                    put("senderAdminId", adminId)
                    put("instCode", instCode)
                    put("userType", userType)
                    put("userId", userId)
                    put("since", since)
                    if (knownIds.isNotEmpty()) put("knownConvIds", JsonArray(knownIds.map { JsonPrimitive(it) }))
                    if (hydrated.isNotEmpty()) put("hydratedConvIds", JsonArray(hydrated.map { JsonPrimitive(it) }))
                    extra.forEach { (k, v) -> put(k, v) }
                }

                val firstPageExtra = emptyMap<String, JsonElement>()
                val firstPage = postSync(request(firstPageExtra)) ?: return@withLock false

                val upTo = firstPage.upTo

                applyConversations(firstPage, allLocalIds, hydrated)
                applyMessages(firstPage.messages, hydrated, userType, userId)

                var latestMsgTs: Long? = firstPage.messages.lastOrNull()?.lastModified

                var nextPage = firstPage
                var pagesFetched = 1
                // The first page counts toward the 40-page cap.
                while (nextPage.hasMore && pagesFetched < 40) {
                    val extra = buildMap<String, JsonElement> {
                        put("messagesOnly", JsonPrimitive(true))
                        // Every follow-up page reuses the first page's upTo, so all pages share
                        // one upper bound and the cursor can safely jump to it.
                        put("upTo", JsonPrimitive(upTo))
                        put("afterTs", JsonPrimitive(nextPage.nextAfterTs))
                        put("afterId", JsonPrimitive(nextPage.nextAfterId))
                    }
                    // A failed follow-up page keeps what was already applied; nextPage still
                    // reports more, so the cursor stays below the last applied message.
                    val next = postSync(request(extra)) ?: break
                    nextPage = next
                    applyMessages(nextPage.messages, hydrated, userType, userId)
                    // An empty page keeps the previous timestamp.
                    latestMsgTs = nextPage.messages.lastOrNull()?.lastModified ?: latestMsgTs
                    pagesFetched++
                }

                // Once caught up the cursor moves to upTo; otherwise it stays just
                // below the last applied message timestamp.
                val newSince = if (!nextPage.hasMore) upTo
                else max(since, (latestMsgTs ?: since) - 1L)
                // The cursor never moves backwards: since 1000 with last message at 5000 stores
                // 4999.
                sharePref.setChatSyncValue(cursorKey, newSince.toString())
                saveHydrated(hydrated)
                saveExtras()
                // The 3-second skip is armed only after a full catch-up, so a sync cut off by the
                // page cap or a failed page runs again at once.
                if (!nextPage.hasMore) {
                    lastSyncOkAtMs = Clock.System.now().toEpochMilliseconds()
                    lastSyncScope = curScope
                }
                true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                false
            }
        }
    }

}
