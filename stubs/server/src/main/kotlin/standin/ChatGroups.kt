// Stand-in for the backend's chat groups (chatGroups/*): named group chats with picked members, kept as
// "group" rows among the chat's conversations (Chat.kt), so the chat's list, history and send serve them too.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class ChatGroups(private val chat: Chat) {

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        val me = "${body.str("userType")}:${body.long("userId") ?: 0}"
        if (call == "create") {
            val name = body.str("name")?.trim().orEmpty().ifEmpty { throw Refused("Name the group") }
            val id = chat.newConversation(inst, now, buildJsonObject {
                put("conversationType", JsonPrimitive("group")); put("name", JsonPrimitive(name)); put("createdBy", JsonPrimitive(me))
                put("members", JsonArray((listOf(me) + picks(body)).distinct().map(::JsonPrimitive)))
            })
            return envelope(buildJsonObject { put("conversationId", JsonPrimitive(id)) })
        }
        val row = chat.conversation(inst, body.long("conversationId"), me).takeIf { it.json.str("conversationType") == "group" }
            ?: throw Refused("No such group")
        val members = (row.json["members"] as? JsonArray).orEmpty().map { (it as JsonPrimitive).content }
        val creator = row.json.str("createdBy")
        val canManage = me == creator || me.startsWith("admin:")
        fun keep(json: JsonObject) = inst.table("chatConversations").put(row.id, Row(row.id, now, json)).let { envelope(JsonPrimitive(true)) }
        fun manage() { if (!canManage) throw Refused("Only the group's creator can change it") }
        return when (call) {
            "info" -> envelope(buildJsonObject {
                put("conversationId", JsonPrimitive(row.id)); put("name", row.json["name"]!!)
                put("createdByType", JsonPrimitive(creator?.substringBefore(':'))); put("createdById", JsonPrimitive(creator?.substringAfter(':')?.toLongOrNull()))
                put("canManage", JsonPrimitive(canManage))
                put("members", JsonArray(members.map { m ->
                    val (type, id) = m.split(':')
                    val student = if (type == "student") inst.table("students")[id.toLong()]?.json else null
                    buildJsonObject {
                        put("userType", JsonPrimitive(type)); put("userId", JsonPrimitive(id.toLong()))
                        put("name", JsonPrimitive(chat.name(inst, type, id.toLong()).orEmpty())); put("pic", JsonPrimitive(student?.str("pic")))
                        put("isCreator", JsonPrimitive(m == creator))
                    }
                }))
            })
            "update" -> manage().let { keep(row.json.with("name" to JsonPrimitive(body.str("name")?.trim().orEmpty().ifEmpty { throw Refused("Name the group") }))) }
            "members/add" -> manage().let { keep(row.json.with("members" to JsonArray((members + picks(body)).distinct().map(::JsonPrimitive)))) }
            "members/remove" -> manage().let { keep(row.json.with("members" to JsonArray((members - picks(body).toSet()).map(::JsonPrimitive)))) }
            "leave" -> keep(row.json.with("members" to JsonArray((members - me).map(::JsonPrimitive)),
                "createdBy" to JsonPrimitive(if (me == creator) null else creator)))
            else -> null
        }
    }

    /** The picked members as "type:id". */
    private fun picks(body: JsonObject): List<String> = (body["members"] as? JsonArray).orEmpty()
        .map { it as JsonObject }.map { "${it.str("userType")}:${it.long("userId")}" }
}
