// Stand-in for the backend's doubts (doubts/*): a student asks a doubt in one of their batches, the
// institute lists them (by batch and status) and answers (which solves it), and the student reopens a
// solved doubt or withdraws one not yet answered. Kept per institute in the store's "doubts" rows.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class Doubts(private val store: Store, private val chat: Chat) {

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        val doubts = inst.table("doubts")
        // The institute's calls name their user; a student's name only the student.
        val staff = body.str("userType")?.takeIf { it != "student" }
        fun institute(): String = staff ?: throw Refused("Only the institute can do this")
        return when (call) {
            "ask" -> {
                val studentId = body.long("studentId")?.takeIf { inst.table("students").containsKey(it) } ?: throw Refused("No such student")
                val batchId = body.long("batchId")
                if (inst.table("batchStudentRelations").values.none { it.json.long("studentId") == studentId && it.json.long("batchId") == batchId })
                    throw Refused("The student is not in this batch")
                if (body.str("question").isNullOrBlank() && body.str("imageFileId").isNullOrEmpty()) throw Refused("Write the doubt or add a photo")
                val id = store.nextId("doubts")
                doubts[id] = Row(id, now, buildJsonObject {
                    put("doubtId", JsonPrimitive(id)); put("batchId", JsonPrimitive(batchId)); put("studentId", JsonPrimitive(studentId))
                    for (k in listOf("subject", "question", "imageFileId")) put(k, body[k] ?: JsonNull)
                    put("status", JsonPrimitive("open")); put("createdAt", JsonPrimitive(now))
                })
                envelope(buildJsonObject { put("doubtId", JsonPrimitive(id)) })
            }
            "list" -> {
                val rows = doubts.values.map { it.json }.filter { d ->
                    if (staff == null) d.long("studentId") == body.long("studentId")
                    else (body.long("batchId") == null || d.long("batchId") == body.long("batchId")) &&
                        (body.str("status") == null || d.str("status") == body.str("status"))
                }
                envelope(JsonArray(rows.reversed().map { d ->
                    val student = inst.table("students")[d.long("studentId")]?.json
                    d.with("batchName" to JsonPrimitive(inst.table("batches")[d.long("batchId")]?.json?.str("batchName")),
                        "studentName" to JsonPrimitive(student?.str("name")), "studentPic" to JsonPrimitive(student?.str("pic")))
                }))
            }
            "answer" -> {
                val who = institute()
                val row = doubts[body.long("doubtId")] ?: throw Refused("No such doubt")
                if (body.str("answer").isNullOrBlank() && body.str("answerImageFileId").isNullOrEmpty()) throw Refused("Write the answer or add a photo")
                doubts[row.id] = Row(row.id, now, row.json.with(
                    "answer" to (body["answer"] ?: JsonNull), "answerImageFileId" to (body["answerImageFileId"] ?: JsonNull),
                    "answeredByName" to JsonPrimitive(chat.name(inst, who, body.long("userId"))), "answeredAt" to JsonPrimitive(now),
                    "status" to JsonPrimitive("solved"),
                ))
                envelope(JsonPrimitive(true))
            }
            "student-action" -> {
                val row = doubts[body.long("doubtId")]?.takeIf { it.json.long("studentId") == body.long("studentId") } ?: throw Refused("No such doubt")
                when (body.str("action")) {
                    "reopen" -> {
                        if (row.json.str("status") != "solved") throw Refused("This doubt is already open")
                        doubts[row.id] = Row(row.id, now, row.json.with("status" to JsonPrimitive("open")))
                    }
                    "delete" -> {
                        if (row.json.long("answeredAt") != null) throw Refused("An answered doubt can't be withdrawn")
                        doubts.remove(row.id)
                    }
                    else -> throw Refused("Unknown action")
                }
                envelope(JsonPrimitive(true))
            }
            else -> null
        }
    }
}
