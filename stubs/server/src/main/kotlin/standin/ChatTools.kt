// Stand-in for the backend's chat tools (chatTools/*): the waiting inbox, office hours and reply times,
// quick replies, a conversation's pin and reply window, reports, mentions, seen-by, broadcasts and polls.
// Kept per institute beside the chat's own rows (Chat.kt): "chatQuickReplies", "chatOfficeHours",
// "chatReports", "chatPolls", and the pin and reply window on the conversation row.
package standin

import java.time.LocalDateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

class ChatTools(private val store: Store, private val chat: Chat) {

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        val me = "${body.str("userType")}:${body.long("userId") ?: 0}"
        fun notStudent() { if (me.startsWith("student:")) throw Refused("Only the institute can do this") }
        return when (call) {
            "waiting" -> envelope(JsonArray(waiting(inst, me)))
            "office-hours/get" -> envelope(officeHours(inst, me)?.let { JsonObject(it.json - "owner") })
            "office-hours/save" -> {
                notStudent()
                val data = body.obj("data") ?: throw Refused("No office hours in the request")
                val old = officeHours(inst, me)
                val id = old?.id ?: store.nextId("chatOfficeHours")
                inst.table("chatOfficeHours")[id] = Row(id, now, data.with("owner" to JsonPrimitive(me)))
                envelope(JsonPrimitive(true))
            }
            "office-hours/of" -> envelope(replyInfo(inst, "${body.str("targetType")}:${body.long("targetId")}"))
            "quick-replies/list" -> envelope(JsonArray(inst.table("chatQuickReplies").values.filter { it.json.str("owner") == me }
                .map { buildJsonObject { put("quickReplyId", JsonPrimitive(it.id)); put("text", it.json["text"]!!) } }))
            "quick-replies/save" -> {
                val text = body.str("text")?.trim().orEmpty().ifEmpty { throw Refused("The reply is empty") }
                val id = body.long("quickReplyId")?.also { quickReply(inst, it, me) } ?: store.nextId("chatQuickReplies")
                inst.table("chatQuickReplies")[id] = Row(id, now, buildJsonObject { put("owner", JsonPrimitive(me)); put("text", JsonPrimitive(text)) })
                envelope(buildJsonObject { put("quickReplyId", JsonPrimitive(id)); put("text", JsonPrimitive(text)) })
            }
            "quick-replies/delete" -> {
                inst.table("chatQuickReplies").remove(quickReply(inst, body.long("quickReplyId"), me).id)
                envelope(JsonPrimitive(true))
            }
            "pin/get" -> {
                val conv = conversation(inst, body.long("conversationId"))
                val message = conv.json.long("pinnedMessageId")?.let { inst.table("chatMessages")[it]?.json }?.takeIf { it.long("isDeleted") != 1L }
                envelope(message?.let {
                    buildJsonObject {
                        put("messageId", it["messageId"]!!); put("pinnedAt", conv.json["pinnedAt"] ?: JsonPrimitive(0))
                        put("textContent", it["textContent"] ?: JsonNull); put("messageType", it["messageType"] ?: JsonPrimitive("text"))
                        put("attachmentName", it["attachmentName"] ?: JsonNull)
                    }
                })
            }
            "pin/set" -> {
                val conv = chat.conversation(inst, body.long("conversationId"), me)
                if (conv.json.str("conversationType") != "direct") notStudent()
                val messageId = body.long("messageId")
                if (messageId != null && inst.table("chatMessages")[messageId]?.json?.long("conversationId") != conv.id)
                    throw Refused("No such message in this chat")
                keep(inst, conv, now, "pinnedMessageId" to JsonPrimitive(messageId), "pinnedAt" to JsonPrimitive(messageId?.let { now }))
            }
            "reply-window/get" -> envelope(replyWindow(inst, conversation(inst, body.long("conversationId")), now))
            "reply-window/set" -> {
                notStudent()
                val conv = chat.conversation(inst, body.long("conversationId"), me)
                if (conv.json.str("conversationType") != "batch") throw Refused("A reply window is for batch chats")
                val minutes = body.long("minutes")?.takeIf { it >= 0 } ?: throw Refused("Give the window in minutes")
                keep(inst, conv, now, "replyWindowMinutes" to JsonPrimitive(minutes))
            }
            "report" -> {
                val message = inst.table("chatMessages")[body.long("messageId")] ?: throw Refused("No such message")
                chat.conversation(inst, message.json.long("conversationId"), me)
                val reports = inst.table("chatReports")
                // One open report a reporter and message: reporting again changes its reason.
                val id = reports.values.firstOrNull { it.json.long("messageId") == message.id && it.json.str("reporter") == me && it.json.str("status") == "open" }?.id
                    ?: store.nextId("chatReports")
                reports[id] = Row(id, now, buildJsonObject {
                    put("reportId", JsonPrimitive(id)); put("messageId", JsonPrimitive(message.id)); put("conversationId", message.json["conversationId"]!!)
                    put("reporter", JsonPrimitive(me)); put("reason", JsonPrimitive(body.str("reason"))); put("status", JsonPrimitive("open"))
                    put("createdAt", JsonPrimitive(now))
                })
                envelope(buildJsonObject { put("reportId", JsonPrimitive(id)) })
            }
            "reports/list" -> {
                notStudent()
                envelope(JsonArray(inst.table("chatReports").values.reversed().filter { it.json.str("status") == "open" }.map { report(inst, it.json) }))
            }
            "reports/resolve" -> {
                notStudent()
                val row = inst.table("chatReports")[body.long("reportId")] ?: throw Refused("No such report")
                inst.table("chatReports")[row.id] = Row(row.id, now, row.json.with("status" to JsonPrimitive("resolved")))
                envelope(JsonPrimitive(true))
            }
            "mention-candidates" -> envelope(JsonArray(members(inst, conversation(inst, body.long("conversationId")).json).map { person(inst, it) }))
            "seen-by" -> {
                val conv = chat.conversation(inst, body.long("conversationId"), me)
                val message = inst.table("chatMessages")[body.long("messageId")]?.json?.takeIf { it.long("conversationId") == conv.id }
                    ?: throw Refused("No such message in this chat")
                val sender = "${message.str("senderType")}:${message.long("senderId")}"
                val readers = members(inst, conv.json) - sender
                val read = readers.filter { r -> (readUpTo(inst, conv.id, r) ?: 0) >= (message.long("messageId") ?: 0) }
                envelope(buildJsonObject {
                    put("total", JsonPrimitive(readers.size))
                    put("read", JsonArray(read.map { person(inst, it) })); put("unread", JsonArray((readers - read.toSet()).map { person(inst, it) }))
                })
            }
            "broadcast" -> broadcast(inst, body, now)
            "poll/list" -> {
                val conv = chat.conversation(inst, body.long("conversationId"), me)
                envelope(JsonArray(inst.table("chatPolls").values.filter { it.json.long("conversationId") == conv.id }.map { poll(inst, it.json, me) }))
            }
            "poll/create" -> {
                notStudent()
                val conv = chat.conversation(inst, body.long("conversationId"), me)
                if (conv.json.str("conversationType") == "direct") throw Refused("Polls are for batch and group chats")
                val question = body.str("question")?.trim().orEmpty().ifEmpty { throw Refused("The poll needs a question") }
                val options = (body["options"] as? JsonArray).orEmpty().map { (it as JsonPrimitive).content.trim() }.filter { it.isNotEmpty() }
                if (options.size < 2) throw Refused("A poll needs at least two options")
                val (type, id) = me.split(':')
                val sent = chat.post(inst, "message/send", buildJsonObject {
                    put("conversationId", JsonPrimitive(conv.id)); put("senderType", JsonPrimitive(type)); put("senderId", JsonPrimitive(id.toLong()))
                    put("messageType", JsonPrimitive("poll")); put("textContent", JsonPrimitive(question))
                }, now)!!.jsonObject["data"]!!.jsonObject
                val pollId = store.nextId("chatPolls")
                val row = buildJsonObject {
                    put("pollId", JsonPrimitive(pollId)); put("conversationId", JsonPrimitive(conv.id)); put("messageId", sent["messageId"]!!)
                    put("question", JsonPrimitive(question)); put("options", JsonArray(options.map(::JsonPrimitive)))
                    put("allowMultiple", JsonPrimitive(body["allowMultiple"]?.let { (it as JsonPrimitive).booleanOrNull } ?: false))
                    put("closed", JsonPrimitive(false)); put("createdByType", JsonPrimitive(type)); put("createdById", JsonPrimitive(id.toLong()))
                    put("votes", JsonObject(emptyMap()))
                }
                inst.table("chatPolls")[pollId] = Row(pollId, now, row)
                envelope(sent.with("poll" to poll(inst, row, me)))
            }
            "poll/vote" -> {
                val row = pollRow(inst, body, me)
                val poll = row.json
                if (poll["closed"]?.let { (it as JsonPrimitive).booleanOrNull } == true) throw Refused("This poll is closed")
                val picks = (body["options"] as? JsonArray).orEmpty().mapNotNull { (it as JsonPrimitive).longOrNull?.toInt() }.distinct()
                if (picks.any { it !in (poll["options"] as JsonArray).indices }) throw Refused("No such option")
                if (picks.size > 1 && poll["allowMultiple"]?.let { (it as JsonPrimitive).booleanOrNull } != true) throw Refused("Pick one option")
                val votes = poll.obj("votes").orEmpty() - me + (if (picks.isEmpty()) emptyMap() else mapOf(me to JsonArray(picks.map(::JsonPrimitive))))
                envelope(poll(inst, savePoll(inst, row, now, "votes" to JsonObject(votes)), me))
            }
            "poll/close" -> {
                val row = pollRow(inst, body, me)
                if (me != "${row.json.str("createdByType")}:${row.json.long("createdById")}" && !me.startsWith("admin:"))
                    throw Refused("Only the poll's creator can close it")
                envelope(poll(inst, savePoll(inst, row, now, "closed" to JsonPrimitive(true)), me))
            }
            else -> null
        }
    }

    private fun conversation(inst: Institute, id: Long?): Row =
        id?.let { inst.table("chatConversations")[it] }?.takeIf { it.json.long("isDeleted") != 1L } ?: throw Refused("No such conversation")

    private fun keep(inst: Institute, conv: Row, now: Long, vararg pairs: Pair<String, JsonElement>): JsonElement {
        inst.table("chatConversations")[conv.id] = Row(conv.id, now, conv.json.with(*pairs))
        return envelope(JsonPrimitive(true))
    }

    private fun officeHours(inst: Institute, owner: String): Row? = inst.table("chatOfficeHours").values.firstOrNull { it.json.str("owner") == owner }

    private fun quickReply(inst: Institute, id: Long?, owner: String): Row =
        id?.let { inst.table("chatQuickReplies")[it] }?.takeIf { it.json.str("owner") == owner } ?: throw Refused("No such quick reply")

    private fun sender(message: JsonObject) = "${message.str("senderType")}:${message.long("senderId")}"

    /**
     * The direct chats where a student waits for the institute's answer: the student wrote last. The admin sees
     * them all, staff those with them.
     */
    private fun waiting(inst: Institute, me: String): List<JsonObject> = inst.table("chatConversations").values.mapNotNull { row ->
        val c = row.json
        if (c.str("conversationType") != "direct" || c.long("isDeleted") == 1L) return@mapNotNull null
        val (student, staff) = listOf("a", "b").partition { c.str("${it}Type") == "student" }
        if (student.size != 1) return@mapNotNull null
        val assigned = "${c.str("${staff[0]}Type")}:${c.long("${staff[0]}Id")}"
        if (!me.startsWith("admin:") && assigned != me) return@mapNotNull null
        val unanswered = messages(inst, row.id).takeLastWhile { it.str("senderType") == "student" }
        val last = unanswered.lastOrNull() ?: return@mapNotNull null
        val studentId = c.long("${student[0]}Id")!!
        val (type, id) = assigned.split(':')
        buildJsonObject {
            put("conversationId", JsonPrimitive(row.id)); put("studentId", JsonPrimitive(studentId))
            put("studentName", JsonPrimitive(chat.name(inst, "student", studentId) ?: "Student"))
            put("studentPic", JsonPrimitive(inst.table("students")[studentId]?.json?.str("pic")))
            put("assignedType", JsonPrimitive(type)); put("assignedId", JsonPrimitive(id.toLong()))
            put("assignedName", JsonPrimitive(chat.name(inst, type, id.toLong()).orEmpty()))
            put("messageType", last["messageType"] ?: JsonPrimitive("text"))
            put("lastText", JsonPrimitive(last.str("textContent") ?: last.str("attachmentName")))
            put("lastAt", last["sentAt"]!!); put("waitingSince", unanswered.first()["sentAt"]!!)
            put("waitingCount", JsonPrimitive(unanswered.size))
        }
    }.sortedBy { it.long("waitingSince") }

    /** When [target] answers: their office hours (open now or not) and the median minutes they took to answer a student. */
    private fun replyInfo(inst: Institute, target: String): JsonObject {
        val hours = officeHours(inst, target)?.json?.takeIf { it["isEnabled"]?.let { e -> (e as JsonPrimitive).booleanOrNull } != false }
        val waits = inst.table("chatConversations").values.filter { r ->
            r.json.str("conversationType") == "direct" && listOf("a", "b").any { "${r.json.str("${it}Type")}:${r.json.long("${it}Id")}" == target }
        }.flatMap { r ->
            var askedAt: Long? = null
            messages(inst, r.id).mapNotNull { m ->
                when {
                    m.str("senderType") == "student" -> { if (askedAt == null) askedAt = m.long("sentAt"); null }
                    sender(m) == target && askedAt != null -> ((m.long("sentAt")!! - askedAt!!) / 60).also { askedAt = null }
                    else -> null
                }
            }
        }.sorted()
        return buildJsonObject {
            put("hours", hours?.let {
                val start = it.long("startMinute") ?: 960
                val end = it.long("endMinute") ?: 1200
                val days = it.str("days") ?: "1111110"
                val at = LocalDateTime.now()
                val minute = at.hour * 60L + at.minute
                val inHours = if (start <= end) minute in start until end else minute >= start || minute < end
                buildJsonObject {
                    put("startMinute", JsonPrimitive(start)); put("endMinute", JsonPrimitive(end)); put("days", JsonPrimitive(days))
                    put("awayMessage", it["awayMessage"] ?: JsonNull)
                    put("isOpenNow", JsonPrimitive(days.getOrNull(at.dayOfWeek.value - 1) == '1' && inHours))
                }
            } ?: JsonNull)
            put("medianReplyMinutes", JsonPrimitive(waits.getOrNull(waits.size / 2)))
        }
    }

    /** Everyone in a conversation as "type:id": both parties, a group's members, or a batch's students, active staff and the admin. */
    private fun members(inst: Institute, conv: JsonObject): List<String> = when (conv.str("conversationType")) {
        "direct" -> listOf("a", "b").map { "${conv.str("${it}Type")}:${conv.long("${it}Id")}" }
        "batch" -> listOf("admin:${inst.adminId}") +
            inst.table("staff").values.filter { it.json.long("status") == 1L }.map { "staff:${it.id}" } +
            inst.table("batchStudentRelations").values.map { it.json }.filter { it.long("batchId") == conv.long("batchId") }
                .mapNotNull { it.long("studentId") }.distinct().filter { inst.table("students").containsKey(it) }.map { "student:$it" }
        else -> (conv["members"] as? JsonArray).orEmpty().map { (it as JsonPrimitive).content }
    }

    private fun person(inst: Institute, user: String): JsonObject {
        val (type, id) = user.split(':')
        return buildJsonObject {
            put("userType", JsonPrimitive(type)); put("userId", JsonPrimitive(id.toLong()))
            put("name", JsonPrimitive(chat.name(inst, type, id.toLong()).orEmpty()))
            put("pic", JsonPrimitive(if (type == "student") inst.table("students")[id.toLong()]?.json?.str("pic") else null))
        }
    }

    private fun readUpTo(inst: Institute, conversationId: Long, user: String): Long? = inst.table("chatReads").values
        .firstOrNull { it.json.long("conversationId") == conversationId && it.json.str("reader") == user }?.json?.long("lastReadMessageId")

    private fun report(inst: Institute, r: JsonObject): JsonObject {
        val m = inst.table("chatMessages")[r.long("messageId")]?.json ?: JsonObject(emptyMap())
        val c = inst.table("chatConversations")[r.long("conversationId")]?.json ?: JsonObject(emptyMap())
        val (reporterType, reporterId) = r.str("reporter")!!.split(':')
        return buildJsonObject {
            for (k in listOf("reportId", "conversationId", "messageId", "reason", "status", "createdAt")) put(k, r[k] ?: JsonNull)
            put("textContent", m["textContent"] ?: JsonNull); put("messageType", m["messageType"] ?: JsonPrimitive("text"))
            put("attachmentName", m["attachmentName"] ?: JsonNull); put("messageDeleted", JsonPrimitive(m.long("isDeleted") == 1L))
            put("sentAt", m["sentAt"] ?: JsonPrimitive(0))
            put("senderName", JsonPrimitive(m.str("senderType")?.let { chat.name(inst, it, m.long("senderId")) }.orEmpty()))
            put("senderType", JsonPrimitive(m.str("senderType").orEmpty()))
            put("reporterName", JsonPrimitive(chat.name(inst, reporterType, reporterId.toLongOrNull()).orEmpty()))
            put("reporterType", JsonPrimitive(reporterType))
            put("conversationType", c["conversationType"] ?: JsonPrimitive("direct"))
            put("batchName", JsonPrimitive(c.long("batchId")?.let { inst.table("batches")[it] }?.json?.str("batchName")))
        }
    }

    /** One message to each picked student in their direct chat with the sender, its placeholders filled from the student's record. */
    private fun broadcast(inst: Institute, body: JsonObject, now: Long): JsonElement {
        val senderType = body.str("senderType") ?: throw Refused("senderType is missing")
        if (senderType == "student") throw Refused("Only the institute can do this")
        val template = body.str("template")?.trim().orEmpty().ifEmpty { throw Refused("The message is empty") }
        val students = (body["studentIds"] as? JsonArray).orEmpty().mapNotNull { (it as JsonPrimitive).longOrNull }.distinct()
            .mapNotNull { inst.table("students")[it]?.json }
        for (s in students) {
            val id = s.long("studentId")!!
            val sender = buildJsonObject { put("senderType", JsonPrimitive(senderType)); put("senderId", JsonPrimitive(body.long("senderId") ?: 0)) }
            val conv = chat.post(inst, "direct/get-or-create", sender.with("receiverType" to JsonPrimitive("student"), "receiverId" to JsonPrimitive(id)), now)!!
                .jsonObject["data"]!!.jsonObject["conversationId"]!!
            val name = s.str("name").orEmpty()
            val batch = inst.table("batchStudentRelations").values.firstOrNull { it.json.long("studentId") == id }
                ?.json?.long("batchId")?.let { inst.table("batches")[it]?.json?.str("batchName") }.orEmpty()
            val text = template.replace("{student}", name, ignoreCase = true)
                .replace("{first_name}", name.trim().split(Regex("\\s+")).first(), ignoreCase = true)
                .replace("{father}", s.str("father")?.takeIf { it.isNotBlank() } ?: "Parent", ignoreCase = true)
                .replace("{batch}", batch, ignoreCase = true)
            chat.post(inst, "message/send", sender.with("conversationId" to conv, "textContent" to JsonPrimitive(text)), now)
        }
        return envelope(buildJsonObject { put("sent", JsonPrimitive(students.size)) })
    }

    private fun pollRow(inst: Institute, body: JsonObject, me: String): Row {
        val row = inst.table("chatPolls")[body.long("pollId")] ?: throw Refused("No such poll")
        chat.conversation(inst, row.json.long("conversationId"), me)
        return row
    }

    private fun savePoll(inst: Institute, row: Row, now: Long, vararg pairs: Pair<String, JsonElement>): JsonObject =
        row.json.with(*pairs).also { inst.table("chatPolls")[row.id] = Row(row.id, now, it) }

    /** A ChatPollDto as [me] sees it: the counts, my votes, and for the institute who voted for what. */
    private fun poll(inst: Institute, p: JsonObject, me: String): JsonObject {
        val votes = p.obj("votes").orEmpty().mapValues { (_, v) -> (v as JsonArray).map { (it as JsonPrimitive).content.toInt() } }
        val options = (p["options"] as JsonArray).indices
        return JsonObject(p - "votes").with(
            "counts" to JsonArray(options.map { i -> JsonPrimitive(votes.values.count { i in it }) }),
            "voterCount" to JsonPrimitive(votes.size),
            "myVotes" to JsonArray(votes[me].orEmpty().map(::JsonPrimitive)),
            "voters" to if (me.startsWith("student:")) JsonNull else JsonArray(options.map { i ->
                JsonArray(votes.filterValues { i in it }.keys.map { u -> u.split(':').let { (t, id) -> JsonPrimitive(chat.name(inst, t, id.toLong()).orEmpty()) } })
            }),
        )
    }
}

/** The messages of a conversation, oldest first, without the deleted ones. */
fun messages(inst: Institute, conversationId: Long) = inst.table("chatMessages").values.map { it.json }
    .filter { it.long("conversationId") == conversationId && it.long("isDeleted") != 1L }

/** A batch chat's reply window: students may write for its minutes after the institute's last message; null when it has none. */
fun replyWindow(inst: Institute, conv: Row, now: Long): JsonObject? {
    val minutes = conv.json.long("replyWindowMinutes")?.takeIf { it > 0 } ?: return null
    val lastInstituteAt = messages(inst, conv.id).lastOrNull { it.str("senderType") != "student" }?.long("sentAt") ?: 0
    val openUntil = lastInstituteAt + minutes * 60
    return buildJsonObject {
        put("minutes", JsonPrimitive(minutes)); put("openUntil", JsonPrimitive(openUntil)); put("isOpenNow", JsonPrimitive(now <= openUntil))
    }
}
