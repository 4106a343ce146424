/*
 * Keeps a WebSocket session open to the chat server, sends a presence:join frame that identifies
 * the current user, and turns each JSON text frame into a typed event pushed onto a SharedFlow for
 * that type. connect builds presence parameters from the user, cancels any running loop and starts
 * a coroutine that reconnects with growing delays until disconnect cancels it. The private parse
 * functions map a JsonObject to an event or to null, so a malformed or incomplete frame is dropped
 * instead of ending the session. isConnected is the only state a reader can query at any time;
 * every other flow reaches only collectors that are active when it emits.
 */
package socket

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import platform.createWebSocketHttpClient
import platform.hostPrefix
import utils.User

/**
 * Because this is an object, every caller shares one set of flows and at most one reconnect loop.
 */
object SocketManager {

    /**
     * Recomputed on each read; replacing the first "http" turns an http prefix into ws and an
     * https prefix into wss.
     */
    private val WS_URL get() = hostPrefix().replaceFirst("http", "ws") + "apis.chat-server.example/lorriza/ws"

    // ── Public streams ────────────────────────────────────────────────────────

    private val _incomingMessages = MutableSharedFlow<ChatMessageEvent>(extraBufferCapacity = 64)
    /**
     * These flows have no replay, so a collector sees only events emitted after it subscribes.
     * With no collectors, tryEmit succeeds and the event is discarded. When a slow collector has
     * filled the 64 extra slots, tryEmit returns false and the event is lost.
     */
    val incomingMessages: SharedFlow<ChatMessageEvent> = _incomingMessages.asSharedFlow()

    private val _messageReads = MutableSharedFlow<MessageReadEvent>(extraBufferCapacity = 64)
    val messageReads: SharedFlow<MessageReadEvent> = _messageReads.asSharedFlow()

    private val _messageDeletions = MutableSharedFlow<MessageDeletedEvent>(extraBufferCapacity = 64)
    val messageDeletions: SharedFlow<MessageDeletedEvent> = _messageDeletions.asSharedFlow()

    private val _messageDelivereds = MutableSharedFlow<MessageDeliveredEvent>(extraBufferCapacity = 64)
    val messageDelivereds: SharedFlow<MessageDeliveredEvent> = _messageDelivereds.asSharedFlow()

    private val _conversationSettingsChanges =
        MutableSharedFlow<ConversationSettingsChangedEvent>(extraBufferCapacity = 16)
    val conversationSettingsChanges:
            SharedFlow<ConversationSettingsChangedEvent> = _conversationSettingsChanges.asSharedFlow()

    private val _conversationDeletions =
        MutableSharedFlow<ConversationDeletedEvent>(extraBufferCapacity = 16)
    val conversationDeletions: SharedFlow<ConversationDeletedEvent> =
        _conversationDeletions.asSharedFlow()

    private val _presenceUpdates = MutableSharedFlow<PresenceEvent>(extraBufferCapacity = 32)
    val presenceUpdates: SharedFlow<PresenceEvent> = _presenceUpdates.asSharedFlow()

    /** Emits once whenever the server signals that sync data has changed. */
    private val _syncChanges = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow    = BufferOverflow.DROP_OLDEST
    )
    /**
     * With one slot and DROP_OLDEST, tryEmit never fails, and a burst of sync_changed frames
     * collapses into a single pending signal for a slow collector.
     */
    val syncChanges: SharedFlow<Unit> = _syncChanges.asSharedFlow()

    private val _isConnected = MutableStateFlow(false)
    /**
     * Becomes true only after the join frame has been sent, and goes back to false at the start of
     * each connect, after every session ends, and on disconnect.
     */
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    // ── Internals ─────────────────────────────────────────────────────────────

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Holds the reconnect loop; connect replaces it and disconnect clears it.
     */
    private var connectJob: Job? = null
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * One client instance is reused for every reconnect.
     */
    private val wsClient = createWebSocketHttpClient()

    /**
     * For admins, the same id fills both adminId and userId.
     */
    private data class PresenceParams(val adminId: Int, val userType: String, val userId: Int)

    /**
     * Returns null when a required id is missing: an admin without adminUserId, a staff member
     * missing either adminUserId or staffId, or User.None. A student always yields parameters.
     */
    private fun buildPresenceParams(user: User): PresenceParams? { return when (user) {
        is User.AdminUser   ->
            user.admin.adminUserId?.let { PresenceParams(it, "admin", it) }
        is User.StaffUser   ->
            (user.admin.adminUserId ?: return null).let { adminId ->
                (user.staff.staffId ?: return null).let { staffId ->
                    PresenceParams(adminId, "staff", staffId)
                }
            }
        is User.StudentUser ->
            PresenceParams(user.profile.adminId, "student", user.profile.studentId)
        User.None -> null
    } }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Opens a persistent WebSocket to the server and starts routing incoming
     * frames to the appropriate [MutableSharedFlow]s.
     *
     * Safe to call multiple times — in-flight connect jobs are cancelled first.
     * Reconnects automatically with linear back-off on disconnect or error.
     *
     * @param user      User used to build the presence:join frame.
     * @param httpClient Not used; the connection goes through the internal WebSocket client.
     */
    fun connect(user: User, httpClient: HttpClient) {
        // Returning here leaves any loop started by an earlier connect running untouched.
        val params = buildPresenceParams(user) ?: return
        // Cancelling first means that, once this returns, only the loop launched below belongs to
        // connectJob.
        connectJob?.cancel()
        _isConnected.value = false

        connectJob = scope.launch {
            // Counts failed or ended sessions since the last successful join, and drives the delay
            // below.
            var attempt = 0
            while (isActive) {
                try {
                    // The block runs for the lifetime of one session. When the server closes the
                    // socket or it fails, control falls through to the back-off below and a new
                    // session is opened.
                    wsClient.webSocket(WS_URL) {
                        send(Frame.Text(buildJsonObject {
                            put("type",     "presence:join")
                            put("adminId",  params.adminId)
                            put("userType", params.userType)
                            put("userId",   params.userId)
                            putJsonArray("caps") { add("sync") }
                        }.toString()))
                        _isConnected.value = true
                        // Resetting here means a session that joins and later drops waits only 3 s
                        // before the next try.
                        attempt = 0
                        println("[WS] connected")

                        for (frame in incoming) {
                            // Binary, ping and other non-text frames are ignored, and text that is
                            // not a JSON object is skipped without closing the session.
                            if (frame !is Frame.Text) continue
                            val obj = runCatching {
                                json.parseToJsonElement(frame.readText()).jsonObject
                            }.getOrNull() ?: continue

                            // A type not listed here, or a missing type field, falls through with
                            // no action; a parser that returns null drops just that frame.
                            when (obj["type"]?.jsonPrimitive?.contentOrNull) {
                                "new_chat_message"               -> parseChatMessage(obj)?.let            {    _incomingMessages.tryEmit(it) }
                                "message_read"                   -> parseMessageRead(obj)?.let             {   _messageReads.tryEmit(it) }
                                "message_deleted"                -> parseMessageDeleted(obj)?.let          {   _messageDeletions.tryEmit(it) }
                                "message_delivered"              -> parseMessageDelivered(obj)?.let        {    _messageDelivereds.tryEmit(it) }
                                "conversation_settings_changed"  -> parseConversationSettingsChanged(obj)?.let { _conversationSettingsChanges.tryEmit(it) }
                                "conversation_deleted"           -> parseConversationDeleted(obj)?.let      { _conversationDeletions.tryEmit(it) }
                                "presence"                       -> parsePresence(obj)?.let                {  _presenceUpdates.tryEmit(it) }
                                "sync_changed"                   -> _syncChanges.tryEmit(Unit)
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that a cancel from connect or disconnect ends the loop instead
                    // of being logged and retried.
                    throw e
                } catch (e: Exception) {
                    // Any other failure, such as a refused connection, counts as an attempt and
                    // leads to a reconnect.
                    println("[WS] error (attempt $attempt): ${e.message}")
                }
                _isConnected.value = false
                // Example: the first retry waits 3,000 ms, the fourth 12,000 ms, and from the
                // tenth on the wait stays at 30,000 ms.
                attempt++
                // Linear back-off capped at 30 s
                val delay = minOf(3_000L * attempt, 30_000L)
                println("[WS] reconnecting in ${delay}ms…")
                // delay suspends, so cancelling connectJob during the wait ends the loop here.
                delay(delay)
            }
        }
    }

    /**
     * Stops the reconnect loop; the session ends when its coroutine is cancelled, and no leave
     * frame is sent.
     */
    fun disconnect() {
        connectJob?.cancel()
        connectJob = null
        _isConnected.value = false
        println("[WS] disconnected by client")
    }

    // ── Private parsers ───────────────────────────────────────────────────────

    private fun parseChatMessage(obj: JsonObject): ChatMessageEvent? = runCatching {
        // conversationId, messageId, senderType and senderId are required. If one is missing, !!
        // throws, runCatching turns that into null, and the message is dropped. sentAt defaults to
        // 0 when absent, but a present non-numeric value throws and drops the whole event.
        ChatMessageEvent(
            conversationId     = obj["conversationId"]!!.jsonPrimitive.int,
            messageId          = obj["messageId"]!!.jsonPrimitive.long,
            senderType         = obj["senderType"]!!.jsonPrimitive.content,
            senderId           = obj["senderId"]!!.jsonPrimitive.int,
            senderName         = obj["senderName"]?.jsonPrimitive?.contentOrNull,
            senderPic          = obj["senderPic"]?.jsonPrimitive?.contentOrNull,
            senderGender       = obj["senderGender"]?.jsonPrimitive?.intOrNull,
            messageType        = obj["messageType"]?.jsonPrimitive?.content ?: "text",
            textContent        = obj["textContent"]?.jsonPrimitive?.contentOrNull,
            attachmentUrl      = obj["attachmentUrl"]?.jsonPrimitive?.contentOrNull,
            attachmentName     = obj["attachmentName"]?.jsonPrimitive?.contentOrNull,
            attachmentSize     = obj["attachmentSize"]?.jsonPrimitive?.longOrNull,
            attachmentMimeType = obj["attachmentMimeType"]?.jsonPrimitive?.contentOrNull,
            attachmentThumbUrl = obj["attachmentThumbUrl"]?.jsonPrimitive?.contentOrNull,
            replyToMessageId   = obj["replyToMessageId"]?.jsonPrimitive?.longOrNull,
            sentAt             = obj["sentAt"]?.jsonPrimitive?.long ?: 0L,
        )
    }.getOrNull()

    /**
     * Needs conversationId and lastReadMessageId; the reader fields stay null when they are absent
     * or not of the expected type.
     */
    private fun parseMessageRead(obj: JsonObject): MessageReadEvent? = runCatching {
        MessageReadEvent(
            conversationId    = obj["conversationId"]!!.jsonPrimitive.int,
            lastReadMessageId = obj["lastReadMessageId"]!!.jsonPrimitive.long,
            readerType        = obj["readerType"]?.jsonPrimitive?.contentOrNull,
            readerId          = obj["readerId"]?.jsonPrimitive?.intOrNull,
        )
    }.getOrNull()

    /**
     * Both ids are required; if either is missing, the result is null.
     */
    private fun parseMessageDeleted(obj: JsonObject): MessageDeletedEvent? = runCatching {
        MessageDeletedEvent(
            conversationId = obj["conversationId"]!!.jsonPrimitive.int,
            messageId      = obj["messageId"]!!.jsonPrimitive.long,
        )
    }.getOrNull()

    private fun parseMessageDelivered(obj: JsonObject): MessageDeliveredEvent? = runCatching {
        MessageDeliveredEvent(
            conversationId = obj["conversationId"]!!.jsonPrimitive.int,
            messageIds     = obj["messageIds"]!!.jsonArray.mapNotNull {
                // Entries that are not numbers are skipped, so [5, "x", 7] gives [5, 7]. An entry
                // that is an object or an array makes jsonPrimitive throw, and the whole event
                // becomes null.
                it.jsonPrimitive.longOrNull
            },
        )
    }.getOrNull()

    /**
     * If allowStudentReply is not a boolean, booleanOrNull gives null, and return null exits the
     * function directly from inside the inline runCatching. If the key is missing, !! throws and
     * runCatching catches it. Both cases give null.
     */
    private fun parseConversationSettingsChanged(obj: JsonObject): ConversationSettingsChangedEvent? {
        return runCatching {
            ConversationSettingsChangedEvent(
                conversationId   = obj["conversationId"]!!.jsonPrimitive.int,
                allowStudentReply = obj["allowStudentReply"]!!.jsonPrimitive.booleanOrNull ?: return null,
            )
        }.getOrNull()
    }

    /**
     * Returns null, dropping the frame, when conversationId is absent or not an int.
     */
    private fun parseConversationDeleted(obj: JsonObject): ConversationDeletedEvent? = runCatching {
        ConversationDeletedEvent(
            conversationId = obj["conversationId"]!!.jsonPrimitive.int,
        )
    }.getOrNull()

    private fun parsePresence(obj: JsonObject): PresenceEvent? = runCatching {
        // userType and userId are required; an absent isOnline reads as offline and an absent
        // lastSeenAt as 0.
        PresenceEvent(
            userType   = obj["userType"]!!.jsonPrimitive.content,
            userId     = obj["userId"]!!.jsonPrimitive.int,
            isOnline   = obj["isOnline"]?.jsonPrimitive?.booleanOrNull ?: false,
            lastSeenAt = obj["lastSeenAt"]?.jsonPrimitive?.longOrNull ?: 0L,
        )
    }.getOrNull()
}
