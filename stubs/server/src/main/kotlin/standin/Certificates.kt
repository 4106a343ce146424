// Stand-in for the backend's certificates (certificates/*): numbered certificates issued to students,
// the institute's list and a student's own (those marked to be shown in the app). Kept per institute
// in the store's "certificates" rows. It holds no design catalog: designs answers an empty one, and
// the app keeps the designs it has.
package standin

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

class Certificates(private val store: Store) {

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        val rows = inst.table("certificates")
        val data = body.obj("data") ?: JsonObject(emptyMap())
        return when (call) {
            "designs" -> envelope(buildJsonObject { put("version", JsonPrimitive(0)); put("designs", JsonArray(emptyList())) })
            "issue" -> {
                val items = data["items"]?.jsonArray.orEmpty().map { it.jsonObject }
                    .filter { inst.table("students").containsKey(it.long("studentId")) }
                if (items.isEmpty()) throw Refused("Pick at least one student")
                val prefix = data.str("prefix")?.trim()?.ifEmpty { null } ?: "C"
                envelope(JsonArray(items.map { item ->
                    val id = store.nextId("certificates")
                    val seq = rows.values.count { it.json.str("prefix") == prefix } + 1
                    val number = "$prefix-%04d".format(seq)
                    rows[id] = Row(id, now, buildJsonObject {
                        put("certificateId", JsonPrimitive(id)); put("studentId", item["studentId"]!!)
                        put("number", JsonPrimitive(number)); put("seq", JsonPrimitive(seq)); put("prefix", JsonPrimitive(prefix))
                        for (k in listOf("kind", "forLine", "design", "issuedOn")) put(k, JsonPrimitive(data.str(k).orEmpty()))
                        put("data", item["data"] ?: JsonPrimitive(null as String?)); put("createdAt", JsonPrimitive(now))
                        put("staffId", JsonPrimitive(body.long("staffId")))
                    })
                    buildJsonObject {
                        put("certificateId", JsonPrimitive(id)); put("studentId", item["studentId"]!!)
                        put("number", JsonPrimitive(number)); put("seq", JsonPrimitive(seq))
                    }
                }))
            }
            "list" -> envelope(JsonArray(rows.values.reversed().map { it.json }))
            "mine" -> envelope(JsonArray(rows.values.reversed().map { it.json }
                .filter { it.long("studentId") == data.long("studentId") && shown(it["data"]) }))
            else -> null
        }
    }

    /** Whether the design data (an object, or the text of one) lets the student see it in the app: yes unless "shown" is false. */
    private fun shown(e: JsonElement?): Boolean {
        val o = e as? JsonObject ?: (e as? JsonPrimitive)?.let { runCatching { Json.parseToJsonElement(it.content) as? JsonObject }.getOrNull() }
        return (o?.get("shown") as? JsonPrimitive)?.content != "false"
    }
}
