package repository

import data.localDb.dao.DataDao
import data.localDb.entity.ChatMessageEntity
import data.localDb.entity.ConversationEntity
import data.network.DataState
import data.network.LorrizaResponse
import data.network.Status
import data.network.executeSafeFlow
import database.LocalDatabase
import filePicker.PickedFile
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import platform.ioDispatcher
import socket.ConversationDeletedEvent
import socket.ConversationSettingsChangedEvent
import socket.PresenceEvent
import socket.SocketManager
import utils.SharePref
import utils.User


class ChatRepositoryImpl(
    httpClient: HttpClient,
    pref: SharePref,
    database: LocalDatabase,
    private val networkRepository: NetworkRepository
) : ChatRepository {

    internal val client: HttpClient = httpClient
    private val sharePref: SharePref = pref
    private val localDatabase: LocalDatabase = database
    internal val dao: DataDao = localDatabase.dataDao()

    // A SupervisorJob keeps one failing child from cancelling the others.
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
    private val pendingJobs = ConcurrentHashMap<Long, Job>()
    private val lastTempId = AtomicLong(0L)

    private fun nextTempId(): Long {
        val candidate = -Clock.System.now().toEpochMilliseconds()
        return lastTempId.updateAndGet { prev -> minOf(candidate, prev - 1) }
    }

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

    internal val extrasFlow = MutableStateFlow<Map<Int, ChatConversationExtras>>(emptyMap())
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
    internal fun ensureExtrasLoaded() {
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
        conversationId in readHydrated() && dao.getMaxServerMessageId(conversationId) != null

    private fun noteLastMessage(
        conversationId: Int,
        messageId: Long,
        sentAt: Long,
        senderType: String,
        senderId: Int,
        senderName: String?,
    ) {
        scope.launch {
            // Holding syncMutex keeps this read-modify-write of extrasFlow from overwriting a
            // concurrent update.
            syncMutex.withLock {
                ensureExtrasLoaded()
                // Only conversations that already have extras are updated; none are created here.
                val current = extrasFlow.value[conversationId] ?: return@withLock
                // Strictly older messages are ignored, but an equal timestamp still updates the
                // sender fields.
                if (sentAt < current.lastMessageAt) return@withLock
                // Keep the previous name only when the sender is unchanged.
                val resolvedName = senderName
                    ?: current.lastSenderName
                        .takeIf { current.lastSenderType == senderType && current.lastSenderId == senderId }
                extrasFlow.value = extrasFlow.value + (conversationId to current.copy(
                    lastMessageId = maxOf(current.lastMessageId, messageId),
                    lastMessageAt = sentAt,
                    lastSenderType = senderType,
                    lastSenderId = senderId,
                    lastSenderName = resolvedName,
                ))
                saveExtras()
            }
        }
    }

    private fun ensurePinnedLoaded() {
        val scope = syncScope()
        // The pinned list is reloaded only when the sync scope changes, and each scope has its own
        // stored key.
        if (pinnedScope == scope) return
        pinnedScope = scope
        // Entries that are not integers are dropped and duplicates removed, so a blank value gives
        // an empty list.
        pinnedChatsFlow.value = sharePref.chatSyncValue("${scope}_pinnedChats")
            .split(",")
            .mapNotNull { it.trim().toIntOrNull() }
            .distinct()
    }

    override fun observePinnedChats(): Flow<List<Int>> {
        ensurePinnedLoaded()
        return pinnedChatsFlow
    }

    override fun setChatPinned(conversationId: Int, pinned: Boolean) {
        ensurePinnedLoaded()
        // Re-pinning moves the chat to the end, and unpinning an absent chat leaves the list
        // unchanged.
        val next = pinnedChatsFlow.value.filterNot { it == conversationId }
            .let { if (pinned) it + conversationId else it }
        pinnedChatsFlow.value = next
        sharePref.setChatSyncValue("${syncScope()}_pinnedChats", next.joinToString(","))
    }

    // A 404 from chat/sync marks delta sync as unsupported by the server.
    private suspend fun postSync(body: JsonObject): ChatSyncResponse? {
        val response = try {
            client.post("chat/sync") { setBody(body) }
        } catch (e: ResponseException) {
            if (e.response.status.value == 404) deltaUnsupported = true
            return null
        }
        if (response.status.value == 404) {
            deltaUnsupported = true
            return null
        }
        val body = response.body<LorrizaResponse<ChatSyncResponse>>()
        return if (body.isSuccess) body.data else null
    }

    /*
     * Chat repository that syncs conversations and messages with the server
     * and keeps them in the local database.
     */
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

    // Stores each conversation of a sync page with its extras and, when the page lists
    // the member ids, removes local conversations that are no longer among them.
    private suspend fun applyConversations(
        page: ChatSyncResponse,
        localConversationIds: List<Int>,
        hydrated: MutableSet<Int>
    ) {
        // Extras are collected in a copy and published once at the end, so observers see one
        // update per page.
        val newExtras = extrasFlow.value.toMutableMap()
        page.conversations.forEach { remote ->
            val unreadCount = if (activeConversationId != null && activeConversationId == remote.conversationId) 0
            else remote.unreadCount
            val base = ConversationDto(
                conversationId = remote.conversationId,
                adminId = remote.adminId,
                conversationType = remote.conversationType,
                otherUserType = remote.otherUserType,
                otherUserId = remote.otherUserId,
                otherUserName = remote.otherUserName,
                otherUserPic = remote.groupPhoto,
                batchId = remote.batchId,
                batchName = remote.batchName,
                allowStudentReply = remote.allowStudentReply,
                lastMessageText = remote.lastMessageText,
                lastMessageAt = remote.lastMessageAt,
                unreadCount = unreadCount,
                isDeleted = 0,
                lastModified = remote.lastModified
            )
            dao.upsertConversation(resolveNames(base.toEntity()))
            // A conversation without any last message: drop its server-synced messages
            // and mark it as no longer hydrated.
            if (remote.lastMessageId == 0L && remote.lastMessageAt == 0L) {
                dao.deleteServerMessages(remote.conversationId)
                hydrated -= remote.conversationId
            }
            // A pointer of 0 means the peer has read nothing, so no update is made.
            if (remote.peerReadUpTo > 0) dao.markMessagesReadUpTo(remote.conversationId, remote.peerReadUpTo)
            newExtras[remote.conversationId] = ChatConversationExtras(
                pinned = remote.pinned,
                replyWindowMinutes = remote.replyWindowMinutes,
                lastInstituteMessageAt = remote.lastInstituteMessageAt,
                peerReadUpTo = remote.peerReadUpTo,
                myLastRead = remote.myLastRead,
                2,
                lastMessageId = remote.lastMessageId,
                lastMessageAt = remote.lastMessageAt,
                lastSenderType = remote.lastSenderType,
                lastSenderId = remote.lastSenderId,
                lastSenderName = remote.lastSenderName,
                studentCount = remote.studentCount,
                teacherCount = remote.teacherCount
            )
        }

        // When the page lists the member ids, any locally stored conversation that is
        // not among them is no longer ours: drop its messages and the conversation itself.
        val memberIds = page.memberIds
        if (memberIds != null) {
            val allowed = memberIds.toHashSet()
            localConversationIds.forEach { convId ->
                if (convId !in allowed) {
                    dao.deleteMessagesByConversationId(convId)
                    dao.deleteConversationById(convId)
                    hydrated.remove(convId)
                }
            }
            // Drop extras for conversations we no longer belong to.
            newExtras.keys.retainAll(allowed)
            // This also drops hydrated ids that were never in the local list.
            hydrated.retainAll(allowed)
        }

        extrasFlow.value = newExtras
    }

    // Writes synced messages of hydrated conversations: deleted ones are removed, the
    // rest are upserted with read state and delivery time merged from the stored row.
    private suspend fun applyMessages(
        messages: List<ChatMessageDto>,
        hydrated: MutableSet<Int>,
        userType: String,
        userId: Int
    ) {
        messages.forEach { m ->
            if (m.conversationId !in hydrated) return@forEach
            if (m.isDeleted == 1) {
                dao.deleteMessageById(m.messageId)
            } else {
                // The stored row is fetched before the upsert so its read state and delivery time
                // can be merged.
                val existing = dao.getMessageById(m.messageId)
                val extras = extrasFlow.value[m.conversationId]
                val fromOwn = m.senderType == userType && m.senderId == userId
                val readNow = if (fromOwn) {
                    // An own message is read once the peer's pointer reaches its id: with
                    // peerReadUpTo 50, message 50 is read and 51 is not. Without extras the
                    // pointer is 0, so nothing counts as read.
                    m.messageId <= (extras?.peerReadUpTo ?: 0L)
                } else {
                    // An incoming message newer than myLastRead counts as read only while its
                    // conversation is open; anything at or below the pointer is read. With
                    // myLastRead 40, message 41 stays unread unless the user is viewing it.
                    if (m.messageId > (extras?.myLastRead ?: 0L)) (activeConversationId == m.conversationId)
                    else true
                }
                dao.upsertMessage(
                    m.toEntity().copy(
                        isRead = readNow || existing?.isRead == true,
                        deliveredAt = m.deliveredAt ?: existing?.deliveredAt
                    )
                )
            }
        }
    }

    /**
     * Hydrate the local cache from the server: pulls the most recent page (at most 50 messages)
     * of the conversation's history, removes local server messages the server no longer has,
     * and upserts each message locally, preserving read/delivery state already held locally.
     * Returns true on success; the conversation is marked hydrated only when the page is not empty.
     */
    private suspend fun hydrate(conversationId: Int): Boolean {
        // Without an admin id or institute code no request is made and the sync counts as failed.
        val adminId = sharePref.adminId ?: return false
        val instituteCode = sharePref.instituteCode ?: return false
        val (readerType, readerId) = currentSender()
        return try {
            // Local maximum server id before this sync — used to purge everything when the server
            // history turns out to be empty.
            val localMaxBefore = dao.getMaxServerMessageId(conversationId)
            val resp = client.get("chat/message/history") {
                parameter("adminId", adminId); parameter("instituteCode", instituteCode)
                // This limit must stay equal to the 50 used in the page-size checks below, which
                // decide whether the page holds the whole history.
                parameter("conversationId", conversationId); parameter("limit", 50)
                parameter("readerType", readerType); parameter("readerId", readerId)
            }.body<LorrizaResponse<List<ChatMessageDto>>>()
            if (!resp.isSuccess) return false
            // Deleted messages are removed before reconciling, so local copies of them are purged
            // as stale. Sorting makes first() the oldest id and last() the newest.
            val page = resp.data.orEmpty().filterNot { it.isDeleted == 1 }.sortedBy { it.messageId }
            val pageIds = page.map { it.messageId }

            // Reconcile deletes against the latest page so a message removed on the server doesn't
            // linger locally.
            if (pageIds.isEmpty()) {
                // Server history is empty: everything locally is stale, purge up to the old max.
                if (localMaxBefore != null) dao.deleteServerMessagesBetween(conversationId, 1L, localMaxBefore)
            } else if (pageIds.size < 50) {
                // The latest page is the whole history: drop every local id up to its newest that
                // the server no longer has.
                dao.deleteServerMessagesBetweenExcept(conversationId, 1L, pageIds.last(), pageIds)
            } else {
                // Purge stale ids inside the page's range and everything below its oldest id.
                dao.deleteServerMessagesBetweenExcept(conversationId, pageIds.first(), pageIds.last(), pageIds)
                // Everything older than the page's oldest message is dropped locally, e.g. page
                // ids 101..150 delete local ids 1..100.
                dao.deleteServerMessagesBetween(conversationId, 1L, pageIds.first() - 1)
            }

            val (userType, userId) = readerType to readerId
            // This conversation's read checkpoints, applied to every message of the page.
            val extras = extrasFlow.value[conversationId]

            for (m in page) {
                // Read before the upsert so the local read flag and delivery time can be merged
                // in.
                val existing = dao.getMessageById(m.messageId)
                // Ownership compares against the current reader identity, the same one sent as
                // readerType/readerId.
                val own = m.senderType == userType && m.senderId == userId
                val readNow = when {
                    // Own messages: read once the peer has read up to them.
                    own -> m.messageId <= (extras?.peerReadUpTo ?: 0L)
                    // New incoming messages count as read only in the open conversation.
                    m.messageId > (extras?.myLastRead ?: 0L) -> activeConversationId == conversationId
                    else -> true // already covered by a previous visit
                }
                // A message already marked read locally stays read, and a known delivery time is
                // kept when the server doesn't send one.
                dao.upsertMessage(
                    m.toEntity().copy(
                        deliveredAt = m.deliveredAt ?: existing?.deliveredAt,
                        isRead = readNow || existing?.isRead == true
                    )
                )
            }
            if (pageIds.isNotEmpty()) saveHydrated(readHydrated().apply { add(conversationId) })
            true
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation propagates instead of being reported as a failed
            // sync.
            if (e is CancellationException) throw e
            false
        }
    }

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

    /**
     * Fills in the display name and picture of the other party of a direct conversation,
     * falling back to the values already stored on the conversation.
     */
    suspend fun resolveNames(entity: ConversationEntity): ConversationEntity {
        // Non-direct conversations, or ones without another user, are returned unchanged.
        if (entity.conversationType != "direct" || entity.otherUserId == null) return entity
        return when (entity.otherUserType) {
            "student" -> {
                val student = dao.getStudentById(entity.otherUserId)
                // Each field falls back separately, so a stored name survives a missing picture.
                entity.copy(
                    otherUserName = student?.name ?: entity.otherUserName,
                    otherUserPic = student?.pic ?: entity.otherUserPic
                )
            }
            "staff" -> {
                val staff = dao.getStaffById(entity.otherUserId)
                entity.copy(
                    otherUserName = staff?.name ?: entity.otherUserName,
                    otherUserPic = staff?.pic ?: entity.otherUserPic
                )
            }
            "admin" -> {
                // An admin conversation is shown under the institute's name and image.
                val (name, pic) = when (val u = sharePref.currentUser) {
                    is User.StudentUser -> u.profile.instituteName to u.profile.instituteImage
                    is User.StaffUser -> u.admin.instituteName to u.admin.image
                    else -> entity.otherUserName to entity.otherUserPic
                }
                entity.copy(otherUserName = name, otherUserPic = pic)
            }
            else -> entity
        }
    }

    override fun observeConversations(): Flow<List<ConversationEntity>> {
        val currentUser = sharePref.currentUser
        return when (currentUser) {
            is User.StudentUser -> {
                dao.collectConversationsForStudent(currentUser.profile.studentId)
            }
            is User.StaffUser -> {
                // A null staffId is queried as 0 rather than failing.
                val staffId = currentUser.staff.staffId ?: 0
                dao.collectConversationsForStaff(staffId)
            }
            else -> {
                // Any other user state, including none, observes all conversations unfiltered.
                dao.collectConversations()
            }
        }
    }

    override fun fetchMessages(
        conversationId: Int
    ): Flow<DataState<List<ChatMessageEntity>>> = flow {
        emit(DataState.loading())

        // Once delta sync is marked unsupported it is skipped. A failed delta sync also falls back
        // to the legacy fetch, which then supplies every later emission.
        if (deltaUnsupported || !deltaSync(force = false)) {
            emitAll(legacyFetchMessages(conversationId))
            return@flow
        }

        // The mutex keeps the hydration check and the hydration in one step, so concurrent fetches
        // don't hydrate the same conversation twice.
        val hydrated = syncMutex.withLock {
            isHydrated(conversationId) || hydrate(conversationId)
        }
        if (!hydrated) {
            emitAll(legacyFetchMessages(conversationId))
            return@flow
        }

        // Emits one snapshot of the stored messages, not continuing updates.
        emit(DataState.success(dao.collectMessages(conversationId).first()))
    }.flowOn(ioDispatcher)

    // The legacy message-history flow fetches the history from the network, then removes
    // deleted messages from the local DAO and upserts the active ones.
    /**
     * Messages flagged isDeleted == 1 are deleted locally by id, and only the rest are upserted
     * and returned, so the result never holds deleted messages.
     */
    private fun legacyFetchMessages(
        conversationId: Int
    ): Flow<DataState<List<ChatMessageEntity>>> {
        // A missing admin id or institute code is sent as 0 or an empty string rather than
        // stopping the request.
        val adminId = sharePref.adminId ?: 0
        val instituteCode = sharePref.instituteCode ?: ""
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
            dbCall = { dtos ->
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

    override fun fetchOlderMessages(
        conversationId: Int,
        beforeMessageId: Long,
    ): Flow<DataState<List<ChatMessageEntity>>> {
        // Missing values are sent as 0 and an empty string, not omitted.
        val adminId = sharePref.adminId ?: 0
        val instituteCode = sharePref.instituteCode.orEmpty()
        val (senderType, senderId) = currentSender()
        return executeSafeFlow(
            apiCall = {
                client.get("chat/message/history") {
                    parameter("adminId", adminId)
                    parameter("instituteCode", instituteCode)
                    parameter("conversationId", conversationId)
                    parameter("beforeMessageId", beforeMessageId)
                    parameter("limit", 50)
                    // The current sender is also reported as the reader of this history page.
                    parameter("readerType", senderType)
                    parameter("readerId", senderId)
                }.body<LorrizaResponse<List<ChatMessageDto>>>()
            },
            transform = { dtos ->
                val fresh = dtos.filter { it.isDeleted != 1 }
                    .map { it.toEntity() }
                fresh.forEach { row ->
                    // Never downgrade a row we already know is read.
                    val existing = dao.getMessageById(row.messageId)
                    dao.upsertMessage(row.copy(isRead = row.isRead || existing?.isRead == true))
                }
                // Apply the peer's known read position to the fetched rows.
                ensureExtrasLoaded()
                val peerUpTo = extrasFlow.value[conversationId]?.peerReadUpTo ?: 0L
                if (peerUpTo > 0) dao.markMessagesReadUpTo(conversationId, peerUpTo)
                fresh
            },
        )
    }

    /**
     * Sending is local-first: the optimistic row lands in the DB and the actual POST runs in a
     * background coroutine that's tracked in [pendingJobs].
     */
    override fun sendText(conversationId: Int, text: String, replyToMessageId: Long?) {
        val body = text.trim()
        // Blank or whitespace-only text creates no row and sends nothing.
        if (body.isEmpty()) return
        val (senderType, senderId) = currentSender()
        // Negated epoch millis, e.g. 1_700_000_000_123 becomes -1_700_000_000_123, so a local
        // row's id is always negative.
        val localId = nextTempId()
        val nowSeconds = Clock.System.now().epochSeconds
        // The sender's own message is stored as already read.
        val row = ChatMessageEntity(
            messageId = localId,             // temporary negative id
            conversationId = conversationId,
            senderType = senderType,
            senderId = senderId,
            messageType = "text",
            textContent = body,
            attachmentUrl = null,
            attachmentName = null,
            attachmentSize = null,
            attachmentMimeType = null,
            attachmentThumbUrl = null,
            replyToMessageId = replyToMessageId,
            senderName = null,
            senderPic = null,
            senderGender = null,
            sentAt = nowSeconds,
            isRead = true,
            lastModified = nowSeconds,
            status = "SENDING",
        )
        val job = scope.launch(start = CoroutineStart.LAZY) {
            // The row is written before the POST so the message appears at once with SENDING
            // status.
            dao.upsertMessage(row)
            // The conversation preview uses the trimmed body and the same timestamp as the row.
            dao.updateConversationLastMessage(conversationId, body, nowSeconds)
            postText(row)
        }
        pendingJobs[localId] = job
        job.start()
    }

    // POST a text/reply to the API. On success swap the temp id for the
    // server's messageId; on any failure mark FAILED.
    private suspend fun postText(row: ChatMessageEntity) {
        // A missing admin id is sent as 0 instead of aborting the send.
        val adminId = sharePref.adminId ?: 0
        val instituteCode = sharePref.instituteCode.orEmpty()
        try {
            val body = buildMap<String, JsonElement> {
                put("adminId", JsonPrimitive(adminId))
                put("instituteCode", JsonPrimitive(instituteCode))
                put("conversationId", JsonPrimitive(row.conversationId))
                put("senderType", JsonPrimitive(row.senderType))
                put("senderId", JsonPrimitive(row.senderId))
                put("messageType", JsonPrimitive("text"))
                put("textContent", JsonPrimitive(row.textContent ?: ""))
                // The key is left out entirely when there is no reply target.
                row.replyToMessageId?.let { put("replyToMessageId", JsonPrimitive(it)) }
            }
            val resp: LorrizaResponse<SendMessageResponse> = client
                .post("chat/message/send") { setBody(JsonObject(body)) }
                .body()
            val data = resp.data
            // Success needs both statusCode 1 and a non-null data; any other reply marks the row
            // FAILED with the server's message.
            if (resp.statusCode == 1 && data != null) {
                // Upsert keys on the server messageId, so it would not replace the temp row;
                // without this delete the message would appear twice.
                dao.deleteMessageById(row.messageId)   // drop the optimistic temp id
                dao.upsertMessage(
                    row.copy(
                        messageId = data.messageId,
                        status = "SENT",
                        sentAt = data.sentAt,
                        localError = null
                    )
                )
                dao.updateConversationLastMessage(
                    row.conversationId, row.textContent ?: "", data.sentAt
                )
                noteLastMessage(row.conversationId, data.messageId, data.sentAt, row.senderType, row.senderId, null)
                // The job entry is removed only on this success path; the failure branches leave
                // it in the map.
                pendingJobs.remove(row.messageId)
            } else {
                // The FAILED row keeps its temp messageId, so it stays the same local row.
                dao.upsertMessage(row.copy(status = "FAILED", localError = resp.message ?: "Send failed"))
            }
        } catch (e: Exception) {
            dao.upsertMessage(row.copy(status = "FAILED", localError = e.message ?: "Send failed"))
        }
    }

    // This file shows part 11 of 15 of the ChatRepositoryImpl class. This part covers sending
    // attachments, retrying failed sends and cancelling pending sends. It uses these members,
    // which other parts declare:
    //   val dao: DataDao
    //   private suspend fun postText(row: ChatMessageEntity)
    //   private suspend fun runPendingPipeline(row: ChatMessageEntity, file: PickedFile?)
    //   private fun currentSender(): Pair<String, Int>
    override fun sendAttachment(
        conversationId: Int,
        file: PickedFile,
        replyToMessageId: Long?,
        caption: String?,
    ) {
        val (myRole, myId) = currentSender()
        // Negating the epoch milliseconds gives a local id below zero, e.g. 1700000000000 becomes
        // -1700000000000.
        val tempId = nextTempId()
        val now = Clock.System.now().epochSeconds
        val mediaType = when {
            file.mimeType.startsWith("image/") -> "image"
            // Any other MIME type, including video, is sent as a document.
            file.mimeType.startsWith("audio/") -> "audio"
            else -> "document"
        }
        // A blank or whitespace-only caption is stored as null.
        val captionVal = caption?.trim()?.takeIf { it.isNotEmpty() }
        val pending = ChatMessageEntity(
            messageId = tempId,
            conversationId = conversationId,
            senderType = myRole,
            senderId = myId,
            messageType = mediaType,
            textContent = captionVal,
            attachmentUrl = null,
            attachmentName = file.fileName,
            attachmentSize = file.sizeBytes,
            attachmentMimeType = file.mimeType,
            attachmentThumbUrl = null,
            replyToMessageId = replyToMessageId,
            senderName = null,
            senderPic = null,
            senderGender = null,
            sentAt = now,
            isRead = true,
            lastModified = now,
            status = "UPLOADING",
        )
        val job = scope.launch(start = CoroutineStart.LAZY) {
            // The row is written before the pipeline starts, so it shows as UPLOADING while the
            // upload runs.
            dao.upsertMessage(pending)
            runPendingPipeline(pending, file)
        }
        pendingJobs[tempId] = job
        job.start()
    }

    override fun retrySend(localMessageId: Long) {
        val job = scope.launch(start = CoroutineStart.LAZY) {
            val row = dao.getMessageById(localMessageId) ?: return@launch
            // Only FAILED rows are retried, so a row that is still sending or already sent is left
            // alone.
            if (row.status != "FAILED") return@launch
            if (row.messageType == "text") {
                // Text retry needs only a POST — no file to re-upload.
                val pending = row.copy(status = "SENDING", localError = null)
                dao.upsertMessage(pending)
                postText(pending)
            } else {
                // Media retry has no file at hand, so the pipeline runs without one.
                val pending = row.copy(status = "UPLOADING", localError = null)
                dao.upsertMessage(pending)
                runPendingPipeline(pending, null)
            }
        }
        // This replaces any job stored under the same id, so cancelPending cancels the latest one.
        pendingJobs[localMessageId] = job
        job.start()
    }

    override suspend fun cancelPending(localMessageId: Long) {
        pendingJobs.remove(localMessageId)?.cancel()
        // Remove the local row along with the in-flight job.
        dao.deleteMessageById(localMessageId)
    }

    /**
     * Send pipeline for a pending message: uploads its attachment when needed,
     * posts the message and records the outcome in the local database.
     */
    private suspend fun runPendingPipeline(row: ChatMessageEntity, file: PickedFile?) {
        // A missing admin id or institute code does not stop the send. The fallback values are
        // posted as they are.
        val adminId = sharePref.adminId ?: 0
        val instituteCode = sharePref.instituteCode ?: ""

        // Step 1 — upload (only when the attachment has no URL yet).
        var withUrl = row
        if (row.attachmentUrl == null) {
            // The row keeps only the attachment URL and metadata. Without a freshly picked file
            // there are no bytes to upload.
            if (file == null) {
                dao.upsertMessage(
                    row.copy(status = "FAILED", localError = "Please pick the file again to retry")
                )
                return
            }
            try {
                val uploadFlow = networkRepository.uploadFile(file.bytes, file.fileName, file.mimeType)
                // A null terminal value counts as a failed upload. The row keeps no URL, so the
                // next attempt uploads again.
                val response = uploadFlow.awaitTerminal() ?: run {
                    dao.upsertMessage(row.copy(status = "FAILED", localError = "Upload failed"))
                    return
                }
                // The upload succeeded — persist its URL so a later retry
                // doesn't have to upload the bytes again.
                withUrl = row.copy(
                    attachmentUrl = response.url,
                    attachmentName = response.originalName,
                    attachmentMimeType = response.mimeType,
                    attachmentThumbUrl = response.thumbUrl,
                    status = "SENDING"
                )
                dao.upsertMessage(withUrl)
            } catch (e: Exception) {
                // Failures here are recorded against the original row, so no partial upload
                // metadata is stored.
                dao.upsertMessage(
                    row.copy(status = "FAILED", localError = e.message ?: "Upload failed")
                )
                return
            }
        } else {
            // Already uploaded in a previous attempt — flip straight to SENDING.
            dao.upsertMessage(withUrl.copy(status = "SENDING"))
        }

        // Step 2 — POST /chat/message/send.
        try {
            val payload = buildMap<String, JsonElement> {
                put("adminId", JsonPrimitive(adminId))
                put("instituteCode", JsonPrimitive(instituteCode))
                put("conversationId", JsonPrimitive(withUrl.conversationId))
                put("senderType", JsonPrimitive(withUrl.senderType))
                put("senderId", JsonPrimitive(withUrl.senderId))
                put("messageType", JsonPrimitive(withUrl.messageType))
                if (!withUrl.textContent.isNullOrBlank()) {
                    put("textContent", JsonPrimitive(withUrl.textContent))
                }
                // The attachment fields are always in the payload, even for text messages. The
                // thumbnail and reply id are left out when null.
                put("attachmentUrl", JsonPrimitive(withUrl.attachmentUrl))
                put("attachmentName", JsonPrimitive(withUrl.attachmentName))
                put("attachmentSize", JsonPrimitive(withUrl.attachmentSize))
                put("attachmentMimeType", JsonPrimitive(withUrl.attachmentMimeType))
                withUrl.attachmentThumbUrl?.let { put("attachmentThumbUrl", JsonPrimitive(it)) }
                withUrl.replyToMessageId?.let { put("replyToMessageId", JsonPrimitive(it)) }
            }
            val response = client.post("chat/message/send") {
                setBody(JsonObject(payload))
            }.body<LorrizaResponse<SendMessageResponse>>()
            val data = response.data
            // Only statusCode 1 with a data body counts as sent. Anything else marks the local row
            // FAILED.
            if (response.statusCode != 1 || data == null) {
                dao.upsertMessage(
                    withUrl.copy(status = "FAILED", localError = response.message ?: "Send failed")
                )
                return
            }

            // Step 3 — replace the pending row with one keyed by the server's messageId.
            // The messageId is the primary key, so the old row is deleted and a new one inserted.
            dao.deleteMessageById(withUrl.messageId)
            // Both timestamps take the server's sentAt, replacing the values stored on the pending
            // row.
            val sent = withUrl.copy(
                messageId = data.messageId,
                sentAt = data.sentAt,
                status = "SENT",
                localError = null
            )
            dao.upsertMessage(sent)
            // Update the conversation preview so the chat list reflects this send.
            dao.updateConversationLastMessage(
                conversationId = withUrl.conversationId,
                text = withUrl.textContent?.takeIf { it.isNotBlank() } ?: when (withUrl.messageType) {
                    "image" -> "📷 Photo"
                    "audio" -> "🎤 Voice message"
                    "document" -> withUrl.attachmentName ?: "📄 File"
                    else -> ""
                },
                sentAt = data.sentAt
            )
            // Record the last message of the conversation.
            noteLastMessage(
                withUrl.conversationId,
                data.messageId,
                data.sentAt,
                withUrl.senderType,
                withUrl.senderId,
                null
            )
            // This is reached only after a successful send. No FAILED path removes the entry.
            pendingJobs.remove(withUrl.messageId)
        } catch (e: Exception) {
            // If the failure comes after the pending row was deleted, this upsert writes it back
            // under its local id.
            dao.upsertMessage(
                withUrl.copy(status = "FAILED", localError = e.message ?: "Send failed")
            )
        }
    }

    // Waits for the first non-loading state and returns its data only on success.
    private suspend fun Flow<DataState<FileUploadResponse?>>.awaitTerminal(): FileUploadResponse? {
        // LOADING states are skipped. If the flow completes before any SUCCESS or FAILURE
        // arrives, the result is null. The when is exhaustive, so a new Status value has to be
        // placed on one side here.
        val terminal = firstOrNull { when (it.status) { Status.SUCCESS, Status.FAILURE -> true; Status.LOADING -> false } }
        // FAILURE and a flow that never reached a final state both give null, so callers
        // cannot tell them apart.
        return if (terminal != null && terminal.status == Status.SUCCESS) terminal.data else null
    }

    /**
     * A missing admin or staff id becomes 0 rather than failing.
     */
    private fun currentSender(): Pair<String, Int> = when (val u = sharePref.currentUser) {
        is User.AdminUser -> "admin" to (u.admin.adminUserId ?: 0)
        is User.StaffUser -> "staff" to (u.staff.staffId ?: 0)
        is User.StudentUser -> "student" to u.profile.studentId
        // With no signed-in user, requests are still sent as "admin" with id 0.
        User.None -> "admin" to 0
    }

    override fun markAsRead(conversationId: Int): Flow<DataState<Boolean>> {
        // A missing admin id is sent as 0 and a missing institute code as an empty string.
        val adminId = sharePref.adminId ?: 0
        val inst = sharePref.instituteCode ?: ""
        // The sender is read when this method is called, not when the returned flow is collected,
        // so a user change in between is not seen.
        val (rt, rid) = currentSender()
        return executeSafeFlow(
            apiCall = { markAsRead(conversationId, adminId, inst, rt, rid) },
            dbCall = {
                dao.markConversationRead(conversationId)
                true
            }
        )
    }


    override fun deleteMessage(messageId: Long): Flow<DataState<Boolean>> {
        val adminId = sharePref.adminId ?: 0
        val inst = sharePref.instituteCode ?: ""
        val (st, sid) = currentSender()
        return executeSafeFlow(
            apiCall = { repository.deleteMessage(client, adminId, inst, messageId, st, sid) },
            dbCall = {
                dao.deleteMessageById(messageId)
                true
            }
        )
    }

    override fun updateConversationSettings(
        conversationId: Int,
        allowStudentReply: Boolean,
    ): Flow<DataState<Boolean>> {
        val adminId = sharePref.adminId ?: 0
        val inst = sharePref.instituteCode ?: ""
        val (st, sid) = currentSender()
        return executeSafeFlow(
            apiCall = {
                updateConversationSettings(adminId, inst, conversationId, st, sid, allowStudentReply)
            },
            dbCall = {
                dao.updateConversationAllowStudentReply(conversationId, allowStudentReply)
                true
            }
        )
    }

    /**
     * Local messages are deleted before the conversation row.
     */
    override fun deleteConversation(conversationId: Int): Flow<DataState<Boolean>> {
        val adminId = sharePref.adminId ?: 0
        val inst = sharePref.instituteCode ?: ""
        val (st, sid) = currentSender()
        return executeSafeFlow(
            apiCall = {
                repository.deleteConversation(client, adminId, inst, conversationId, st, sid)
            },
            dbCall = {
                dao.deleteMessagesByConversationId(conversationId)
                dao.deleteConversationById(conversationId)
                true
            }
        )
    }

    override fun observeConversationSettingsChanges(): Flow<ConversationSettingsChangedEvent> = SocketManager.conversationSettingsChanges

    override fun observeConversationDeletions(): Flow<ConversationDeletedEvent> = SocketManager.conversationDeletions

    /*
     * The default scope uses a SupervisorJob, so a failure in one socket collector does not cancel the
     * other collectors started below.
     */
    override fun startSocketListener() {
        // Repeated calls return here, so each socket event is collected once. Without the guard,
        // an unread count would be increased twice per message.
        if (socketListenerStarted) return
        socketListenerStarted = true

        // ── New messages ──────────────────────────────────────────────────
        SocketManager.incomingMessages.onEach { msg ->
            val isActiveConvo = activeConversationId == msg.conversationId
            dao.upsertMessage(
                ChatMessageEntity(
                    messageId = msg.messageId,
                    conversationId = msg.conversationId,
                    senderType = msg.senderType,
                    senderId = msg.senderId,
                    messageType = msg.messageType,
                    textContent = msg.textContent,
                    attachmentUrl = msg.attachmentUrl,
                    attachmentName = msg.attachmentName,
                    attachmentSize = msg.attachmentSize,
                    attachmentMimeType = msg.attachmentMimeType,
                    attachmentThumbUrl = msg.attachmentThumbUrl,
                    replyToMessageId = msg.replyToMessageId,
                    senderName = msg.senderName,
                    senderPic = msg.senderPic,
                    senderGender = msg.senderGender,
                    sentAt = msg.sentAt,
                    isRead = isActiveConvo,
                    deliveredAt = msg.sentAt,
                    lastModified = msg.sentAt,
                )
            )
            // Build a human-readable preview for the conversation list.
            val previewText = msg.textContent ?: when (msg.messageType) {
                "audio" -> "🎤 Voice message"
                "image" -> "📷 Photo"
                "document" -> msg.attachmentName ?: "📄 File"
                else -> "[${msg.messageType}]"
            }
            // If there is no stored row, this message's preview and unread count are not applied
            // here. Only the fallback sync (startSocketListenerSync) is started.
            val existingConvo = dao.getConversationById(msg.conversationId)
            if (existingConvo != null) {
                // For a conversation that is not open, an unread count of 3 becomes 4. An open
                // conversation is reset to 0.
                dao.upsertConversation(
                    existingConvo.copy(
                        lastMessageText = previewText,
                        lastMessageAt = msg.sentAt,
                        unreadCount = if (isActiveConvo) 0 else existingConvo.unreadCount + 1,
                        lastModified = msg.sentAt
                    )
                )
            } else {
                // Conversation not stored locally yet — load it in the background.
                scope.launch {
                    // This runs in its own coroutine so the collector goes on to noteLastMessage
                    // without waiting.
                    startSocketListenerSync()
                }
            }
            // Track this as the known last message of the conversation.
            noteLastMessage(
                conversationId = msg.conversationId,
                messageId = msg.messageId,
                sentAt = msg.sentAt,
                senderType = msg.senderType,
                senderId = msg.senderId,
                senderName = msg.senderName
            )
            // The conversation is open, so mark the new message as read.
            if (isActiveConvo) {
                // markAsRead returns a Flow. Nothing happens until launchIn collects it on scope.
                markAsRead(msg.conversationId).launchIn(scope)
            }
        }.launchIn(scope)

        // ── Messages read ──────────────────────────────────────────────────
        SocketManager.messageReads.onEach { read ->
            dao.markMessagesReadUpTo(
                read.conversationId,
                read.lastReadMessageId
            )
            // The lock covers the load, the read of the current map, the write and the save.
            // Without it, two read events could copy the same old map and one update would be
            // lost.
            syncMutex.withLock {
                ensureExtrasLoaded()
                val current = extrasFlow.value[read.conversationId]
                // This only moves peerReadUpTo forward. A read event with an id at or below the
                // stored value is ignored. No extras entry is created for a conversation that has
                // none loaded.
                if (current != null && read.lastReadMessageId > current.peerReadUpTo) {
                    extrasFlow.value = extrasFlow.value +
                        (read.conversationId to current.copy(peerReadUpTo = read.lastReadMessageId))
                    saveExtras()
                }
            }
        }.launchIn(scope)

        // ── Message deletions ────────────────────────────────────────────
        SocketManager.messageDeletions.onEach { del ->
            dao.deleteMessageById(del.messageId)
        }.launchIn(scope)

        // ── Message delivered ───────────────────────────────────────────
        SocketManager.messageDelivereds.onEach { deliv ->
            dao.markMessagesDeliveredById(
                deliv.messageIds,
                Clock.System.now().epochSeconds
            )
        }.launchIn(scope)

        // ── Conversation setting changes ─────────────────────────────────
        SocketManager.conversationSettingsChanges.onEach { settings ->
            dao.updateConversationAllowStudentReply(
                settings.conversationId,
                settings.allowStudentReply
            )
        }.launchIn(scope)

        // ── Conversation deletions ─────────────────────────────────────
        SocketManager.conversationDeletions.onEach { del ->
            // Remove all messages for this conversation from local DB
            dao.deleteMessagesByConversationId(del.conversationId)
            dao.deleteConversationById(del.conversationId)
        }.launchIn(scope)
    }

    override fun fetchPresence(
        userType: String,
        userId: Int
    ): Flow<DataState<PresenceResponse>> {
        // Both values are read when this function is called, not when the flow is collected, so
        // re-collecting the same flow reuses them. A missing admin id is sent as 0 rather than
        // aborting the request.
        val adminId = sharePref.adminId ?: 0
        val instituteCode = sharePref.instituteCode ?: ""
        return executeSafeFlow({
            client.get("chat/presence") {
                parameter("adminId", adminId)
                parameter("instituteCode", instituteCode)
                parameter("userType", userType)
                parameter("userId", userId)
            }.body<LorrizaResponse<PresenceResponse>>()
        }) { it }
    }

    override fun getOrCreateDirectConversation(
        receiverType: String,
        receiverId: Int
    ): Flow<DataState<GetOrCreateResponse>> {
        val adminId = sharePref.adminId ?: 0
        val instituteCode = sharePref.instituteCode ?: ""
        val (senderType, senderId) = currentSender()
        return executeSafeFlow({
            client.get("chat/conversation/getOrCreate") {
                parameter("adminId", adminId)
                parameter("instituteCode", instituteCode)
                // One endpoint serves both conversation kinds, and this parameter selects which
                // one.
                parameter("kind", "direct")
                parameter("senderType", senderType)
                parameter("senderId", senderId)
                parameter("receiverType", receiverType)
                parameter("receiverId", receiverId)
            }.body<LorrizaResponse<GetOrCreateResponse>>()
        }) { it }
    }

    override fun getOrCreateBatchConversation(batchId: Int): Flow<DataState<GetOrCreateResponse>> {
        val adminId = sharePref.adminId ?: 0
        val instituteCode = sharePref.instituteCode ?: ""
        // Batch conversations are keyed by batchId, so only the sender type is sent, with no
        // sender or receiver ids.
        val senderType = currentSender().first
        return executeSafeFlow({
            client.get("chat/conversation/getOrCreate") {
                parameter("adminId", adminId)
                parameter("instituteCode", instituteCode)
                parameter("kind", "batch")
                parameter("batchId", batchId)
                parameter("senderType", senderType)
            }.body<LorrizaResponse<GetOrCreateResponse>>()
        }) { it }
    }

    override suspend fun getConversationById(conversationId: Int): ConversationEntity? =
        dao.getConversationById(conversationId)

    /**
     * "groups" is always true unless extra overrides it. For example, passing "groups" set to
     * false sends false.
     */
    private fun deltaSyncRequest(
        adminId: Int,
        instituteCode: String,
        userType: String,
        userId: Int,
        since: Long,
        knownIds: List<Int>,
        hydratedIds: Set<Int>,
        extra: Map<String, kotlinx.serialization.json.JsonElement>,
    ): kotlinx.serialization.json.JsonObject = kotlinx.serialization.json.JsonObject(
        mapOf(
            "adminId" to JsonPrimitive(adminId),
            "instituteCode" to JsonPrimitive(instituteCode),
            "userType" to JsonPrimitive(userType),
            "userId" to JsonPrimitive(userId),
            "since" to JsonPrimitive(since),
            "knownIds" to JsonArray(knownIds.map { JsonPrimitive(it) }),
            "hydratedIds" to JsonArray(hydratedIds.map { JsonPrimitive(it) }),
            "groups" to JsonPrimitive(true),
        ) + extra // Extra keys override the base ones.
    )

    private fun syncJsonSettings(json: kotlinx.serialization.json.JsonBuilder) {
        // Lets the response decode when the server adds fields, and makes properties left at their
        // defaults still be encoded.
        json.ignoreUnknownKeys = true
        json.encodeDefaults = true
    }
}

