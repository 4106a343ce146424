// Stand-in for the chat socket, wss://apis.chat-server.example/lorriza/ws: presence, and the
// frames the app reads ("presence", "sync_changed", and the chat frames the chat calls send).
package standin

import io.ktor.websocket.DefaultWebSocketSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class Sockets {
    class Member(val session: DefaultWebSocketSession, val adminId: Long, val userType: String, val userId: Long, val caps: Set<String>)

    private val members = CopyOnWriteArrayList<Member>()
    private val lastSeen = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /** Whether [userType] [userId] of the institute is connected now, and when they were last seen (epoch seconds). */
    fun status(adminId: Long, userType: String?, userId: Long?): Pair<Boolean, Long> =
        members.any { it.adminId == adminId && it.userType == userType && it.userId == userId } to
            (lastSeen["$adminId:$userType:$userId"] ?: 0L)

    /** Serves one connection: it joins with {"type":"presence:join", adminId, userType, userId, caps}. */
    suspend fun serve(session: DefaultWebSocketSession) {
        var me: Member? = null
        try {
            for (frame in session.incoming) {
                if (frame !is Frame.Text) continue
                val obj = runCatching { Json.parseToJsonElement(frame.readText()).jsonObject }.getOrNull() ?: continue
                if (obj.str("type") != "presence:join" || me != null) continue
                val adminId = obj.long("adminId") ?: continue
                val caps = obj["caps"]?.let { c -> runCatching { c.jsonArray.map { it.jsonPrimitive.content } }.getOrNull() }.orEmpty()
                me = Member(session, adminId, obj.str("userType").orEmpty(), obj.long("userId") ?: adminId, caps.toSet())
                members += me
                presence(me, true)
            }
        } finally {
            me?.let { members -= it; presence(it, false) }
        }
    }

    private fun presence(m: Member, online: Boolean) = lastSeen.put("${m.adminId}:${m.userType}:${m.userId}", System.currentTimeMillis() / 1000).let { send(m.adminId, buildJsonObject {
        put("type", JsonPrimitive("presence")); put("userType", JsonPrimitive(m.userType)); put("userId", JsonPrimitive(m.userId))
        put("isOnline", JsonPrimitive(online)); put("lastSeenAt", JsonPrimitive(System.currentTimeMillis() / 1000))
    }) { it !== m } }

    /** Tells the institute's connections that joined with the "sync" capability that its rows changed. */
    fun syncChanged(adminId: Long) = send(adminId, buildJsonObject { put("type", JsonPrimitive("sync_changed")) }) { "sync" in it.caps }

    /** Sends [frame] to the institute's connections that [to] picks (all by default). */
    fun send(adminId: Long, frame: JsonObject, to: (Member) -> Boolean = { true }) {
        val text = frame.toString()
        members.filter { it.adminId == adminId && to(it) }.forEach { it.session.outgoing.trySend(Frame.Text(text)) }
    }
}
