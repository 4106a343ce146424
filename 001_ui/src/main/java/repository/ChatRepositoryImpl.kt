package repository

import data.localDb.dao.DataDao
import database.LocalDatabase
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import platform.ioDispatcher
import socket.PresenceEvent
import socket.SocketManager
import utils.SharePref

class ChatRepositoryImpl(
    private val client: HttpClient,
    private val sharePref: SharePref,
    private val localDatabase: LocalDatabase,
    private val networkRepository: NetworkRepository
) : ChatRepository {

    // A SupervisorJob keeps one failing child from cancelling the others.
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
    private val pendingJobs = mutableMapOf<Long, Job>()

    private fun getDao() = localDatabase.dataDao()

    private var socketListenerStarted = false

    // The conversation currently open (null = none), optionally tied to an owner that
    // alone may release it.
    private var activeConversationId: Int? = null
    private var activeConversationOwner: Any? = null

    override fun setActiveConversation(conversationId: Int?) {
        activeConversationId = conversationId
        activeConversationOwner = null
    }

    override fun setActiveConversation(conversationId: Int, owner: Any) {
        activeConversationId = conversationId
        activeConversationOwner = owner
    }

    override fun releaseActiveConversation(owner: Any) {
        // A stale owner cannot clear a conversation another caller has since claimed, and an
        // unowned conversation matches no owner.
        if (activeConversationOwner == owner) {
            activeConversationId = null
            activeConversationOwner = null
        }
    }

    override fun observePresence(): Flow<PresenceEvent> = SocketManager.presenceUpdates

    private val syncJson = Json { ignoreUnknownKeys = true }
    private val syncMutex = Mutex()

    // When set, delta sync is skipped.
    private var deltaUnsupported = false
    // Time and identity scope of the last successful delta sync.
    private var lastSyncOkAtMs = 0L
    private var lastSyncScope: String? = null

    private val extrasFlow = MutableStateFlow<Map<Int, ChatConversationExtras>>(emptyMap())
    private var extrasScope: String? = null

    private val pinnedChatsFlow = MutableStateFlow<List<Int>>(emptyList())
    private var pinnedScope: String? = null

    /** Identity-scoped key: admin id + sender type + sender id. */
    private fun syncScope(): String {
        val (type, id) = currentSender()
        // A missing admin id becomes 0; admin 7, sender type T and id 12 give "7_T_12".
        return "${sharePref.adminId ?: 0}_${type}_$id"
    }

    override suspend fun syncedExtras(conversationId: Int): ChatConversationExtras? {
        if (deltaUnsupported) return null
        // Yields null, not possibly stale extras, whenever deltaSync returns false.
        if (!deltaSync(force = false)) return null
        return extrasFlow.value[conversationId]
    }

    override fun observeConversationExtras(conversationId: Int): Flow<ChatConversationExtras> {
        ensureExtrasLoaded()
        // Missing ids map to default extras; distinctUntilChanged skips emissions where this
        // conversation's value equals the previous one.
        return extrasFlow.map { it[conversationId] ?: ChatConversationExtras() }.distinctUntilChanged()
    }

    override suspend fun updateConversationExtras(
        conversationId: Int,
        transform: ChatConversationExtras.() -> ChatConversationExtras,
    ) {
        // The mutex keeps the read, transform and save of concurrent updates from overwriting each
        // other.
        syncMutex.withLock {
            ensureExtrasLoaded()
            // A conversation with no stored extras is left untouched and transform is never
            // called.
            val current = extrasFlow.value[conversationId] ?: return
            extrasFlow.value = extrasFlow.value + (conversationId to transform(current))
            saveExtras()
        }
    }

    override fun observeAllExtras(): Flow<Map<Int, ChatConversationExtras>> {
        ensureExtrasLoaded()
        return extrasFlow
    }

    override suspend fun syncNow() {
        withContext(ioDispatcher) {
            deltaSync(force = true)
        }
    }

    // ---------------- Conversation extras ----------------
    //
    // Persisted as one JSON blob per identity scope, loaded once, mutated in memory,
    // written once per mutation.

    /** Loads this scope's blob into extrasFlow once per identity scope switch. */
    private fun ensureExtrasLoaded() {
        val scope = syncScope()
        // Decodes only when the identity scope differs from the one last loaded, so switching
        // accounts swaps the map while repeat calls do nothing.
        if (extrasScope == scope) return
        // Set before decoding, so a blob that fails to parse is not retried until the scope
        // changes again.
        extrasScope = scope
        extrasFlow.value = try {
            val raw = sharePref.chatSyncValue("${scope}_extras")
            if (raw.isBlank()) emptyMap()
            else syncJson.decodeFromString<Map<Int, ChatConversationExtras>>(raw)
        } catch (_: Exception) {
            // A corrupt or mismatched blob leaves this scope with no extras instead of throwing.
            emptyMap()
        }
    }

    /** Persists the whole extras map as one blob. */
    private fun saveExtras() {
        sharePref.setChatSyncValue(
            "${syncScope()}_extras",
            syncJson.encodeToString<Map<Int, ChatConversationExtras>>(extrasFlow.value),
        )
    }

    /** Hydrated conversation ids, comma-joined under a single key. */
    private fun readHydrated(): MutableSet<Int> =
        sharePref.chatSyncValue("${syncScope()}_hydrated")
            .split(",").mapNotNull { it.trim().toIntOrNull() }.toMutableSet()

    private fun saveHydrated(ids: Set<Int>) {
        // Stored as, for example, "3,5,9"; readHydrated drops pieces that do not parse as Int.
        sharePref.setChatSyncValue("${syncScope()}_hydrated", ids.joinToString(","))
    }

    // A conversation counts as hydrated only while the local database still holds a
    // server message for it.
    private suspend fun isHydrated(conversationId: Int): Boolean =
        conversationId in readHydrated() && getDao().getMaxServerMessageId(conversationId) != null
}
