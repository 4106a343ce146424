// Stand-in for the backend's online lectures (lecture/*): the institute schedules a lecture for a batch
// or one student, its teacher (or the admin) starts and ends it, students join, leave and raise hands,
// and it can be cancelled or moved while scheduled. Kept per institute in the store's "lectures",
// "lectureParticipants" and "lectureHands" rows. No video server is held: a join answers an empty
// token and address for the room (the desktop app opens no room).
package standin

import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class Lectures(private val store: Store) {

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        val ms = System.currentTimeMillis()
        val lectures = inst.table("lectures")
        fun lecture(): Row = lectures[body.long("lectureId")] ?: throw Refused("No such lecture")
        fun change(row: Row, vararg pairs: Pair<String, JsonElement>): JsonObject =
            row.json.with(*pairs, "updated_at" to JsonPrimitive(ms), "lastModified" to JsonPrimitive(now))
                .also { lectures[row.id] = Row(row.id, now, it) }
        fun status(row: Row, vararg allowed: String) {
            if (row.json.str("status") !in allowed) throw Refused("This lecture is ${row.json.str("status")!!.lowercase()}")
        }
        return when (call) {
            "admin/all" -> envelope(JsonArray(lectures.values.map { it.json }))
            "list" -> envelope(JsonArray(lectures.values.filter { it.lastModified >= (body.long("lastModified") ?: 0) }.map { it.json }))
            "create" -> {
                if (body.str("callerType") == "student") throw Refused("Only the institute can schedule a lecture")
                val title = body.str("title")?.trim().orEmpty().ifEmpty { throw Refused("Give the lecture a title") }
                val type = body.str("type") ?: "BATCH"
                if (type == "BATCH" && inst.table("batches")[body.long("batchId")] == null) throw Refused("Pick a batch")
                if (type != "BATCH" && inst.table("students")[body.long("studentId")] == null) throw Refused("Pick a student")
                val teacherId = body.long("teacherId") ?: 0
                val id = store.nextId("lectures")
                val room = "lecture-$id-${UUID.randomUUID().toString().take(8)}"
                lectures[id] = Row(id, now, buildJsonObject {
                    put("id", JsonPrimitive(id)); put("admin_id", JsonPrimitive(inst.adminId)); put("teacher_id", JsonPrimitive(teacherId))
                    put("teacher_name", JsonPrimitive(inst.table("staff")[teacherId]?.json?.str("name") ?: inst.admin.str("name").orEmpty()))
                    put("batch_id", if (type == "BATCH") body["batchId"]!! else JsonNull)
                    put("student_id", if (type == "BATCH") JsonNull else body["studentId"]!!)
                    put("title", JsonPrimitive(title)); put("description", body["description"] ?: JsonNull); put("type", JsonPrimitive(type))
                    put("scheduled_at", JsonPrimitive(body.long("scheduledAt") ?: ms))
                    put("estimated_duration", JsonPrimitive(body.long("estimatedDuration") ?: 60))
                    put("status", JsonPrimitive("SCHEDULED")); put("room_name", JsonPrimitive(room))
                    put("created_at", JsonPrimitive(ms)); put("updated_at", JsonPrimitive(ms)); put("lastModified", JsonPrimitive(now))
                    put("external_url", body["externalUrl"] ?: JsonNull); put("external_provider", body["externalProvider"] ?: JsonNull)
                })
                envelope(buildJsonObject {
                    put("lectureId", JsonPrimitive(id)); put("roomName", JsonPrimitive(room)); put("status", JsonPrimitive("SCHEDULED"))
                    put("message", JsonPrimitive("Lecture scheduled"))
                })
            }
            "start" -> {
                val row = lecture()
                if (body.str("callerType") != "admin" && !(body.str("callerType") == "staff" && body.long("callerId") == row.json.long("teacher_id")))
                    throw Refused("Only the lecture's teacher can start it")
                status(row, "SCHEDULED", "LIVE")
                join(change(row, "status" to JsonPrimitive("LIVE"), "actual_start_at" to (row.json["actual_start_at"]?.takeIf { it != JsonNull } ?: JsonPrimitive(ms))))
            }
            "join" -> {
                val row = lecture()
                status(row, "LIVE")
                val studentId = body.long("studentId")
                if (studentId == null) return join(row.json)
                if (studentId !in audience(inst, row.json)) throw Refused("This lecture is not for this student")
                val rows = inst.table("lectureParticipants")
                val old = rows.values.firstOrNull { it.json.long("lectureId") == row.id && it.json.long("studentId") == studentId }
                val id = old?.id ?: store.nextId("lectureParticipants")
                rows[id] = Row(id, now, (old?.json ?: buildJsonObject {
                    put("lectureId", JsonPrimitive(row.id)); put("studentId", JsonPrimitive(studentId))
                    put("studentName", JsonPrimitive(inst.table("students")[studentId]?.json?.str("name"))); put("joinedAt", JsonPrimitive(ms))
                }).with("inSince" to JsonPrimitive(ms)))
                join(row.json)
            }
            "join-guest" -> lecture().let { status(it, "LIVE"); join(it.json) }
            "leave" -> {
                val row = lecture()
                leave(inst, row.id, ms) { it.long("studentId") == body.long("studentId") }
                envelope(JsonPrimitive(true))
            }
            "end" -> {
                val row = lecture()
                status(row, "LIVE")
                change(row, "status" to JsonPrimitive("COMPLETED"), "actual_end_at" to JsonPrimitive(ms))
                leave(inst, row.id, ms) { true }
                envelope(buildJsonObject { put("ended", JsonPrimitive(true)); put("lectureId", JsonPrimitive(row.id)) })
            }
            "cancel" -> {
                val row = lecture()
                status(row, "SCHEDULED")
                change(row, "status" to JsonPrimitive("CANCELLED"), "cancelled_reason" to (body["reason"] ?: JsonNull))
                envelope(JsonPrimitive(true))
            }
            "reschedule" -> {
                val row = lecture()
                status(row, "SCHEDULED")
                val at = body.long("newScheduledAt") ?: body.long("scheduledAt") ?: throw Refused("Give the new time")
                change(row, "scheduled_at" to JsonPrimitive(at),
                    "original_scheduled_at" to (row.json["original_scheduled_at"]?.takeIf { it != JsonNull } ?: row.json["scheduled_at"]!!))
                envelope(JsonPrimitive(true))
            }
            "raise-hand" -> {
                val row = lecture()
                status(row, "LIVE")
                val hands = inst.table("lectureHands")
                val studentId = body.long("studentId") ?: throw Refused("No studentId in the request")
                // A hand already up stays the one hand.
                if (hands.values.none { it.json.long("lectureId") == row.id && it.json.long("student_id") == studentId && it.json.str("status") == "RAISED" }) {
                    val id = store.nextId("lectureHands")
                    hands[id] = Row(id, now, buildJsonObject {
                        put("id", JsonPrimitive(id)); put("lectureId", JsonPrimitive(row.id)); put("student_id", JsonPrimitive(studentId))
                        put("student_name", JsonPrimitive(body.str("studentName") ?: inst.table("students")[studentId]?.json?.str("name")))
                        put("raised_at", JsonPrimitive(ms)); put("status", JsonPrimitive("RAISED"))
                    })
                }
                envelope(JsonPrimitive(true))
            }
            "raised-hands" -> envelope(JsonArray(hands(inst, lecture().id).map { it.json }))
            // The teacher brings a student with a raised hand on, or dismisses them: their hand's status says which.
            "view-student", "dismiss-student" -> {
                val row = lecture()
                val hand = hands(inst, row.id).lastOrNull { it.json.long("student_id") == body.long("studentId") } ?: throw Refused("This student has not raised a hand")
                inst.table("lectureHands")[hand.id] = Row(hand.id, now, hand.json.with("status" to JsonPrimitive(if (call == "view-student") "VIEWED" else "DISMISSED")))
                envelope(JsonPrimitive(true))
            }
            "participants" -> envelope(JsonArray(inst.table("lectureParticipants").values.map { it.json }
                .filter { it.long("lectureId") == lecture().id }.map { JsonObject(it - "inSince" - "lectureId") }))
            else -> null
        }
    }

    /** The room's join answer; the stand-in holds no video server, so its token and address are empty. */
    private fun join(lecture: JsonObject) = envelope(buildJsonObject {
        put("token", JsonPrimitive("")); put("wsUrl", JsonPrimitive("")); put("roomName", lecture["room_name"]!!); put("lectureId", lecture["id"]!!)
    })

    private fun hands(inst: Institute, lectureId: Long) = inst.table("lectureHands").values.filter { it.json.long("lectureId") == lectureId }

    /** The students a lecture is for: its batch's, or its one student. */
    private fun audience(inst: Institute, lecture: JsonObject): Set<Long> = lecture.long("student_id")?.let { setOf(it) }
        ?: inst.table("batchStudentRelations").values.map { it.json }.filter { it.long("batchId") == lecture.long("batch_id") }
            .mapNotNull { it.long("studentId") }.toSet()

    /** Closes the stay of each participant in the lecture that [who] picks and is still in, adding it to their time. */
    private fun leave(inst: Institute, lectureId: Long, ms: Long, who: (JsonObject) -> Boolean) {
        val rows = inst.table("lectureParticipants")
        for (p in rows.values.toList()) {
            val since = p.json.long("inSince") ?: continue
            if (p.json.long("lectureId") != lectureId || !who(p.json)) continue
            val seconds = (p.json.long("durationSeconds") ?: 0) + (ms - since) / 1000
            rows[p.id] = Row(p.id, p.lastModified, JsonObject(p.json - "inSince").with("durationSeconds" to JsonPrimitive(seconds)))
        }
    }
}
