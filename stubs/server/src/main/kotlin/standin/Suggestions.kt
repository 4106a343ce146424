// Stand-in for the backend's suggestion box (suggestion/*): students send suggestions, the institute
// lists, marks, answers and deletes them. Kept per institute in the store's "suggestions" rows.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject

class Suggestions(private val store: Store) {
    private val statuses = setOf("new", "seen", "resolved")

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        val rows = inst.table("suggestions")
        return when (call) {
            "create" -> {
                val message = body.str("message")?.trim().orEmpty()
                if (message.isEmpty()) throw Refused("Write a suggestion first")
                val studentId = body.long("studentId") ?: throw Refused("studentId is missing")
                val id = store.nextId("suggestions")
                rows[id] = Row(id, now, buildJsonObject {
                    put("suggestionId", JsonPrimitive(id))
                    put("isAnonymous", JsonPrimitive((body["isAnonymous"] as? JsonPrimitive)?.booleanOrNull ?: false))
                    put("category", JsonPrimitive(body.str("category") ?: "other"))
                    put("message", JsonPrimitive(message))
                    put("status", JsonPrimitive("new"))
                    put("createdAt", JsonPrimitive(now))
                    put("studentId", JsonPrimitive(studentId))
                })
                envelope(buildJsonObject { put("suggestionId", JsonPrimitive(id)) })
            }
            "mine" -> list(inst, rows.values.filter { it.json.long("studentId") == body.long("studentId") }, forStaff = false)
            "list" -> list(inst, rows.values.filter { body.str("filter") == "all" || it.json.str("status") != "resolved" }, forStaff = true)
            "update" -> {
                val row = rows[body.long("suggestionId")] ?: throw Refused("No such suggestion")
                val status = body.str("status")
                if (status != null && status !in statuses) throw Refused("Unknown status $status")
                val reply = body.str("reply")
                val json = JsonObject(row.json + buildMap {
                    status?.let { put("status", JsonPrimitive(it)) }
                    reply?.let { put("reply", JsonPrimitive(it)); put("repliedAt", JsonPrimitive(now)) }
                })
                rows[row.id] = Row(row.id, now, json)
                envelope(buildJsonObject { put("updated", JsonPrimitive(true)) })
            }
            "delete" -> envelope(buildJsonObject {
                put("deleted", JsonPrimitive(rows.remove(body.long("suggestionId")) != null))
            })
            else -> null
        }
    }

    /** Newest first, with the counts over all of the institute's suggestions; staff see the sender unless anonymous. */
    private fun list(inst: Institute, picked: List<Row>, forStaff: Boolean): JsonElement {
        val all = inst.table("suggestions").values
        val students = inst.table("students")
        return envelope(buildJsonObject {
            put("suggestions", JsonArray(picked.sortedByDescending { it.id }.map { row ->
                val anonymous = (row.json["isAnonymous"] as? JsonPrimitive)?.booleanOrNull == true
                if (!forStaff) row.json
                else if (anonymous) JsonObject(row.json - "studentId")
                else row.json.with("studentName" to JsonPrimitive(students[row.json.long("studentId")]?.json?.str("name")))
            }))
            put("newCount", JsonPrimitive(all.count { it.json.str("status") == "new" }))
            put("openCount", JsonPrimitive(all.count { it.json.str("status") != "resolved" }))
        })
    }
}
