// Stand-in for the backend's chat (chat/*): direct and batch conversations, their messages, who read
// up to where, and the socket frames the app reads. Kept per institute in the store's "chatConversations",
// "chatMessages" and "chatReads" rows. chat/sync gives what changed in them since the app's cursor.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class Chat(private val store: Store, private val sockets: Sockets) {

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? = when (call) {
        "conversations/list" -> envelope(JsonArray(conversations(inst, user(body, "user")).map { dto(inst, it, user(body, "user")) }))
        "conversation/getOrCreate" ->
            if (body.str("kind") == "batch") batchConversation(inst, body, now) else directConversation(inst, body, now)
        "direct/get-or-create" -> directConversation(inst, body, now)
        "batch/get-or-create" -> batchConversation(inst, body, now)
        "message/history" -> history(inst, body)
        "message/send" -> send(inst, body, now)
        "message/mark-read" -> markRead(inst, body, now)
        "message/delete" -> {
            val rows = inst.table("chatMessages")
            val row = body.long("messageId")?.let { rows[it] } ?: throw Refused("No such message")
            if (party(row.json, "sender") != user(body, "sender")) throw Refused("Only the sender may delete a message")
            rows[row.id] = Row(row.id, now, row.json.with("isDeleted" to JsonPrimitive(1), "textContent" to JsonNull, "attachmentUrl" to JsonNull))
            frame(inst, "message_deleted", row.json.long("conversationId")!!) { put("messageId", JsonPrimitive(row.id)) }
            envelope(JsonPrimitive(true))
        }
        "conversation/delete" -> {
            val conv = conversation(inst, body.long("conversationId"), user(body, "sender"))
            val me = user(body, "sender")
            if (conv.json.str("conversationType") == "direct") {
                // A direct chat is hidden for the one who deletes it, until a new message arrives.
                val hidden = (conv.json["hiddenFor"] as? JsonArray).orEmpty() + JsonPrimitive(me)
                inst.table("chatConversations")[conv.id] = Row(conv.id, now, conv.json.with("hiddenFor" to JsonArray(hidden)))
            } else {
                if (me.startsWith("student:")) throw Refused("Students can't delete a batch chat")
                inst.table("chatConversations")[conv.id] = Row(conv.id, now, conv.json.with("isDeleted" to JsonPrimitive(1)))
                frame(inst, "conversation_deleted", conv.id) {}
            }
            envelope(JsonPrimitive(true))
        }
        "conversation/settings" -> {
            val conv = conversation(inst, body.long("conversationId"), user(body, "sender"))
            if (user(body, "sender").startsWith("student:")) throw Refused("Only staff can change this chat's settings")
            val allow = (body["allowStudentReply"] as? JsonPrimitive)?.content.let { it == "true" || it == "1" }
            inst.table("chatConversations")[conv.id] = Row(conv.id, now, conv.json.with("allowStudentReply" to JsonPrimitive(if (allow) 1 else 0)))
            frame(inst, "conversation_settings_changed", conv.id) { put("allowStudentReply", JsonPrimitive(allow)) }
            envelope(JsonPrimitive(true))
        }
        "presence" -> {
            val (online, seen) = sockets.status(inst.adminId, body.str("userType"), body.long("userId"))
            envelope(buildJsonObject { put("isOnline", JsonPrimitive(online)); put("lastSeenAt", JsonPrimitive(seen)) })
        }
        else -> null
    }

    /** "type:id" of the user a request names under [prefix]Type / [prefix]Id. */
    private fun user(body: JsonObject, prefix: String): String =
        "${body.str("${prefix}Type") ?: throw Refused("${prefix}Type is missing")}:${body.long("${prefix}Id") ?: 0}"

    private fun party(row: JsonObject, prefix: String) = "${row.str("${prefix}Type")}:${row.long("${prefix}Id")}"

    /** The batches a student is in; staff and the admin are in every batch chat. */
    private fun batchesOf(inst: Institute, user: String): Set<Long>? = if (!user.startsWith("student:")) null
    else inst.table("batchStudentRelations").values.filter { it.json.long("studentId") == user.substringAfter(':').toLong() }
        .mapNotNull { it.json.long("batchId") }.toSet()

    private fun member(inst: Institute, conv: JsonObject, user: String): Boolean = when (conv.str("conversationType")) {
        "direct" -> user == party(conv, "a") || user == party(conv, "b")
        "batch" -> batchesOf(inst, user)?.contains(conv.long("batchId")) ?: true
        else -> (conv["members"] as? JsonArray).orEmpty().any { (it as JsonPrimitive).content == user } ||
            conv.str("createdBy") == user
    }

    private fun conversations(inst: Institute, user: String) = inst.table("chatConversations").values.filter { row ->
        row.json.long("isDeleted") != 1L && member(inst, row.json, user) &&
            (row.json["hiddenFor"] as? JsonArray).orEmpty().none { (it as JsonPrimitive).content == user }
    }

    fun conversation(inst: Institute, id: Long?, user: String): Row {
        val row = id?.let { inst.table("chatConversations")[it] }?.takeIf { it.json.long("isDeleted") != 1L } ?: throw Refused("No such conversation")
        if (!member(inst, row.json, user)) throw Refused("You are not in this conversation")
        return row
    }

    /** A ConversationDto as [user] sees it: the other party, the last message and what they have not read. */
    private fun dto(inst: Institute, row: Row, user: String): JsonObject {
        val c = row.json
        val messages = inst.table("chatMessages").values.filter { it.json.long("conversationId") == row.id && it.json.long("isDeleted") != 1L }
        val last = messages.lastOrNull()?.json
        val read = readUpTo(inst, row.id, user)
        val other = if (c.str("conversationType") == "direct") (if (party(c, "a") == user) "b" else "a") else null
        val otherType = other?.let { c.str("${it}Type") }
        val otherId = other?.let { c.long("${it}Id") }
        return buildJsonObject {
            put("conversationId", JsonPrimitive(row.id)); put("adminId", JsonPrimitive(inst.adminId))
            put("conversationType", c["conversationType"]!!)
            put("otherUserType", JsonPrimitive(otherType)); put("otherUserId", JsonPrimitive(otherId))
            put("otherUserName", JsonPrimitive(otherType?.let { name(inst, it, otherId) } ?: c.str("name")))
            put("batchId", c["batchId"] ?: JsonNull)
            put("batchName", JsonPrimitive(c.long("batchId")?.let { inst.table("batches")[it] }?.json?.str("batchName")))
            put("allowStudentReply", c["allowStudentReply"] ?: JsonPrimitive(1))
            put("lastMessageText", JsonPrimitive(last?.str("textContent") ?: last?.str("attachmentName")))
            put("lastMessageAt", JsonPrimitive(last?.long("sentAt") ?: c.long("createdAt") ?: 0))
            put("unreadCount", JsonPrimitive(messages.count { it.id > read && party(it.json, "sender") != user }))
            put("isDeleted", JsonPrimitive(0)); put("lastModified", JsonPrimitive(row.lastModified))
        }
    }

    fun name(inst: Institute, type: String, id: Long?): String? = when (type) {
        "student" -> id?.let { inst.table("students")[it] }?.json?.str("name")
        "staff" -> id?.let { inst.table("staff")[it] }?.json?.str("name")
        else -> inst.admin.str("name")
    }

    private fun readUpTo(inst: Institute, conversationId: Long, user: String): Long = inst.table("chatReads").values
        .firstOrNull { it.json.long("conversationId") == conversationId && it.json.str("reader") == user }?.json?.long("lastReadMessageId") ?: 0

    private fun directConversation(inst: Institute, body: JsonObject, now: Long): JsonElement {
        val me = user(body, "sender")
        val them = user(body, "receiver")
        if (me == them) throw Refused("Pick someone else to chat with")
        val (type, id) = them.split(':')
        if (type != "admin" && name(inst, type, id.toLong()) == null) throw Refused("No such $type")
        val rows = inst.table("chatConversations")
        val found = rows.values.firstOrNull {
            it.json.str("conversationType") == "direct" && setOf(party(it.json, "a"), party(it.json, "b")) == setOf(me, them)
        }
        if (found != null) {
            // Opening a chat again shows it again to one who had deleted it.
            rows[found.id] = Row(found.id, now, found.json.with("hiddenFor" to JsonArray(emptyList())))
            return created(found.id, false)
        }
        return created(newConversation(inst, now, buildJsonObject {
            put("conversationType", JsonPrimitive("direct"))
            put("aType", JsonPrimitive(me.substringBefore(':'))); put("aId", JsonPrimitive(me.substringAfter(':').toLong()))
            put("bType", JsonPrimitive(type)); put("bId", JsonPrimitive(id.toLong()))
        }), true)
    }

    private fun batchConversation(inst: Institute, body: JsonObject, now: Long): JsonElement {
        val batchId = body.long("batchId") ?: throw Refused("batchId is missing")
        if (!inst.table("batches").containsKey(batchId)) throw Refused("No such batch")
        val found = inst.table("chatConversations").values.firstOrNull {
            it.json.str("conversationType") == "batch" && it.json.long("batchId") == batchId && it.json.long("isDeleted") != 1L
        }
        if (found != null) return created(found.id, false)
        if (body.str("senderType") == "student") throw Refused("This batch has no chat yet")
        return created(newConversation(inst, now, buildJsonObject {
            put("conversationType", JsonPrimitive("batch")); put("batchId", JsonPrimitive(batchId)); put("allowStudentReply", JsonPrimitive(1))
        }), true)
    }

    fun newConversation(inst: Institute, now: Long, row: JsonObject): Long {
        val id = store.nextId("chatConversations")
        inst.table("chatConversations")[id] = Row(id, now, row.with("conversationId" to JsonPrimitive(id), "createdAt" to JsonPrimitive(now)))
        return id
    }

    private fun created(id: Long, isNew: Boolean) = envelope(buildJsonObject { put("conversationId", JsonPrimitive(id)); put("isNew", JsonPrimitive(isNew)) })

    /** The newest [limit] messages (before beforeMessageId when given), oldest first, each marked read once another has read it. */
    private fun history(inst: Institute, body: JsonObject): JsonElement {
        val reader = user(body, "reader")
        val conv = conversation(inst, body.long("conversationId"), reader)
        val before = body.long("beforeMessageId") ?: Long.MAX_VALUE
        val limit = (body.long("limit") ?: 50).toInt().coerceIn(1, 500)
        val reads = reads(inst, conv.id)
        val page = inst.table("chatMessages").values.filter { it.json.long("conversationId") == conv.id && it.id < before }.takeLast(limit)
        return envelope(JsonArray(page.map { message(it, reads) }))
    }

    private fun reads(inst: Institute, conversationId: Long) =
        inst.table("chatReads").values.filter { it.json.long("conversationId") == conversationId }.map { it.json }

    /** A ChatMessageDto: read once someone other than its sender has read up to it. */
    private fun message(m: Row, reads: List<JsonObject>): JsonObject {
        val sender = party(m.json, "sender")
        val read = reads.any { it.str("reader") != sender && (it.long("lastReadMessageId") ?: 0) >= m.id }
        return m.json.with("isRead" to JsonPrimitive(if (read) 1 else 0), "lastModified" to JsonPrimitive(m.lastModified))
    }

    /**
     * chat/sync: the user's conversations that changed at or after `since` (or that the app doesn't list in
     * knownConvIds) with their read marks, pin and last message, the ids of all of them, and the messages of
     * those conversations changed since then (deleted ones as tombstones), paged by (lastModified, id) up to `upTo`.
     */
    fun sync(inst: Institute, body: JsonObject, now: Long): JsonElement {
        val user = user(body, "user")
        val since = body.long("since") ?: 0
        val upTo = body.long("upTo") ?: now
        val known = (body["knownConvIds"] as? JsonArray).orEmpty().map { (it as JsonPrimitive).content.toLong() }.toSet()
        val mine = conversations(inst, user)
        val ids = mine.map { it.id }.toSet()
        val afterTs = body.long("afterTs") ?: -1
        val afterId = body.long("afterId") ?: -1
        val changed = inst.table("chatMessages").values.filter {
            it.json.long("conversationId") in ids && it.lastModified in since..upTo &&
                (it.lastModified > afterTs || it.lastModified == afterTs && it.id > afterId)
        }.sortedWith(compareBy({ it.lastModified }, { it.id }))
        val page = changed.take(200)
        val readsOf = mine.associate { it.id to reads(inst, it.id) }
        return envelope(buildJsonObject {
            put("upTo", JsonPrimitive(upTo))
            if (body["messagesOnly"]?.let { (it as JsonPrimitive).content } != "true") {
                put("memberIds", JsonArray(ids.map(::JsonPrimitive)))
                put("conversations", JsonArray(mine.filter { row ->
                    row.id !in known || row.lastModified >= since || changed.any { it.json.long("conversationId") == row.id } ||
                        inst.table("chatReads").values.any { it.json.long("conversationId") == row.id && it.lastModified >= since }
                }.map { syncDto(inst, it, user, readsOf.getValue(it.id)) }))
            }
            put("messages", JsonArray(page.map { message(it, readsOf.getValue(it.json.long("conversationId")!!)) }))
            put("hasMore", JsonPrimitive(changed.size > page.size))
            put("nextAfterTs", JsonPrimitive(page.lastOrNull()?.lastModified ?: afterTs))
            put("nextAfterId", JsonPrimitive(page.lastOrNull()?.id ?: afterId))
        })
    }

    /** A conversation as chat/sync gives it: the list's fields, the read marks, the pin, the last sender and the members. */
    private fun syncDto(inst: Institute, row: Row, user: String, reads: List<JsonObject>): JsonObject {
        val c = row.json
        val messages = inst.table("chatMessages").values.map { it.json }.filter { it.long("conversationId") == row.id && it.long("isDeleted") != 1L }
        val last = messages.lastOrNull()
        val pinned = c.long("pinnedMessageId")?.let { inst.table("chatMessages")[it]?.json }?.takeIf { it.long("isDeleted") != 1L }
        val members = when (c.str("conversationType")) {
            "group" -> ((c["members"] as? JsonArray).orEmpty().map { (it as JsonPrimitive).content } + listOfNotNull(c.str("createdBy"))).distinct()
            "batch" -> inst.table("batchStudentRelations").values.filter { it.json.long("batchId") == c.long("batchId") }.map { "student:${it.json.long("studentId")}" }.distinct()
            else -> emptyList()
        }
        return JsonObject(dto(inst, row, user) + buildJsonObject {
            put("lastMessageId", JsonPrimitive(last?.long("messageId") ?: 0))
            put("myLastRead", JsonPrimitive(readUpTo(inst, row.id, user)))
            put("peerReadUpTo", JsonPrimitive(reads.filter { it.str("reader") != user }.maxOfOrNull { it.long("lastReadMessageId") ?: 0 } ?: 0))
            put("pinned", pinned?.let {
                buildJsonObject {
                    put("messageId", it["messageId"]!!); put("pinnedAt", c["pinnedAt"] ?: JsonPrimitive(0))
                    put("textContent", it["textContent"] ?: JsonNull); put("messageType", it["messageType"] ?: JsonPrimitive("text"))
                    put("attachmentName", it["attachmentName"] ?: JsonNull)
                }
            } ?: JsonNull)
            put("replyWindowMinutes", c.long("replyWindowMinutes")?.takeIf { it > 0 }?.let(::JsonPrimitive) ?: JsonNull)
            put("lastInstituteMessageAt", JsonPrimitive(messages.lastOrNull { it.str("senderType") != "student" }?.long("sentAt") ?: 0))
            put("lastSenderType", last?.get("senderType") ?: JsonNull); put("lastSenderId", last?.get("senderId") ?: JsonNull)
            put("lastSenderName", last?.get("senderName") ?: JsonNull)
            put("studentCount", JsonPrimitive(members.count { it.startsWith("student:") }))
            put("teacherCount", JsonPrimitive(members.count { !it.startsWith("student:") }))
        })
    }

    private fun send(inst: Institute, body: JsonObject, now: Long): JsonElement {
        val sender = user(body, "sender")
        val conv = conversation(inst, body.long("conversationId"), sender)
        if (sender.startsWith("student:") && conv.json.str("conversationType") != "direct" && conv.json.long("allowStudentReply") == 0L)
            throw Refused("Only staff can write in this chat")
        if (sender.startsWith("student:") && replyWindow(inst, conv, now)?.get("isOpenNow") == JsonPrimitive(false))
            throw Refused("Replies are closed until the institute writes again")
        val text = body.str("textContent")?.trim()
        if (text.isNullOrEmpty() && body.str("attachmentUrl").isNullOrEmpty()) throw Refused("The message is empty")
        val id = store.nextId("chatMessages")
        val (type, senderId) = sender.split(':')
        val student = if (type == "student") inst.table("students")[senderId.toLong()]?.json else null
        val message = buildJsonObject {
            put("messageId", JsonPrimitive(id)); put("conversationId", JsonPrimitive(conv.id))
            put("senderType", JsonPrimitive(type)); put("senderId", JsonPrimitive(senderId.toLong()))
            put("messageType", JsonPrimitive(body.str("messageType") ?: "text")); put("textContent", JsonPrimitive(text))
            for (key in listOf("attachmentUrl", "attachmentName", "attachmentSize", "attachmentMimeType", "attachmentThumbUrl", "replyToMessageId"))
                put(key, body[key] ?: JsonNull)
            put("senderName", JsonPrimitive(name(inst, type, senderId.toLong()))); put("senderPic", JsonPrimitive(student?.str("pic")))
            put("senderGender", student?.get("gender") ?: JsonNull); put("sentAt", JsonPrimitive(now)); put("isDeleted", JsonPrimitive(0))
        }
        inst.table("chatMessages")[id] = Row(id, now, message)
        // A new message shows a deleted direct chat again, and the sender has read up to it.
        inst.table("chatConversations")[conv.id] = Row(conv.id, now, conv.json.with("hiddenFor" to JsonArray(emptyList())))
        setRead(inst, conv.id, sender, id, now)
        sockets.send(inst.adminId, message.with("type" to JsonPrimitive("new_chat_message"))) { "${it.userType}:${it.userId}" != sender }
        return envelope(buildJsonObject { put("messageId", JsonPrimitive(id)); put("conversationId", JsonPrimitive(conv.id)); put("sentAt", JsonPrimitive(now)) })
    }

    private fun markRead(inst: Institute, body: JsonObject, now: Long): JsonElement {
        val reader = user(body, "reader")
        val conv = conversation(inst, body.long("conversationId"), reader)
        val upTo = body.long("lastReadMessageId") ?: 0
        setRead(inst, conv.id, reader, upTo, now)
        frame(inst, "message_read", conv.id) {
            put("lastReadMessageId", JsonPrimitive(upTo)); put("readerType", JsonPrimitive(body.str("readerType"))); put("readerId", JsonPrimitive(body.long("readerId")))
        }
        return envelope(JsonPrimitive(true))
    }

    /** Moves [reader]'s read mark in a conversation forward to [upTo] (never back). */
    private fun setRead(inst: Institute, conversationId: Long, reader: String, upTo: Long, now: Long) {
        val rows = inst.table("chatReads")
        val old = rows.values.firstOrNull { it.json.long("conversationId") == conversationId && it.json.str("reader") == reader }
        if (old != null && (old.json.long("lastReadMessageId") ?: 0) >= upTo) return
        val id = old?.id ?: store.nextId("chatReads")
        rows[id] = Row(id, now, buildJsonObject {
            put("conversationId", JsonPrimitive(conversationId)); put("reader", JsonPrimitive(reader)); put("lastReadMessageId", JsonPrimitive(upTo))
        })
    }

    private fun frame(inst: Institute, type: String, conversationId: Long, fill: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) =
        sockets.send(inst.adminId, buildJsonObject { put("type", JsonPrimitive(type)); put("conversationId", JsonPrimitive(conversationId)); fill() })
}
