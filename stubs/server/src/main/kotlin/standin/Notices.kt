// Stand-in for the backend's notice details (notices/*): the typed details of an announcement, the
// students' seen marks, acknowledgements and RSVPs with their counts, reminders, notices scheduled
// for later (sent as announcements once their time has come) and the exams a notice can name.
// Kept per institute in the store's "noticeDetails", "noticeResponses" and "scheduledNotices" rows.
package standin

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.longOrNull

class Notices(private val store: Store, private val sockets: Sockets) {

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        sendDue(inst, now)
        return when (call) {
            "details/list" -> list(inst, body.long("studentId"))
            "details/save" -> {
                val id = announcement(inst, body).id
                val data = body.obj("data") ?: throw Refused("No details in the request")
                inst.table("noticeDetails")[id] = Row(id, now, data.with("announcementId" to JsonPrimitive(id)))
                envelope(JsonPrimitive(true))
            }
            "respond" -> {
                val id = announcement(inst, body).id
                val studentId = body.long("studentId") ?: throw Refused("studentId is missing")
                if (studentId !in audience(inst, id)) throw Refused("This notice is not for this student")
                val value = body.str("value")
                val change = when (body.str("kind")) {
                    "ack" -> "ack" to JsonPrimitive(true)
                    "seen" -> "seen" to JsonPrimitive(true)
                    "rsvp" -> "rsvp" to JsonPrimitive(value?.takeIf { it in setOf("yes", "no", "maybe") } ?: throw Refused("Answer yes, no or maybe"))
                    else -> throw Refused("Unknown response ${body.str("kind")}")
                }
                respond(inst, id, studentId, now, "seen" to JsonPrimitive(true), change)
                envelope(JsonPrimitive(true))
            }
            "seen" -> {
                val studentId = body.long("studentId") ?: throw Refused("studentId is missing")
                body["announcementIds"]?.jsonArray.orEmpty().mapNotNull { (it as? JsonPrimitive)?.longOrNull }
                    .filter { inst.table("announcements").containsKey(it) && studentId in audience(inst, it) }
                    .forEach { respond(inst, it, studentId, now, "seen" to JsonPrimitive(true)) }
                envelope(JsonPrimitive(true))
            }
            "responses" -> {
                val id = announcement(inst, body).id
                val students = inst.table("students")
                envelope(buildJsonObject {
                    put("students", JsonArray(audience(inst, id).map { sid ->
                        val mine = response(inst, id, sid)?.json
                        buildJsonObject {
                            put("studentId", JsonPrimitive(sid)); put("name", JsonPrimitive(students[sid]?.json?.str("name")))
                            put("seen", mine?.get("seen") ?: JsonPrimitive(false)); put("ack", mine?.get("ack") ?: JsonPrimitive(false))
                            put("rsvp", mine?.get("rsvp") ?: JsonPrimitive(null as String?))
                        }
                    }))
                })
            }
            "remind" -> {
                // Push reaches no device here; the count is of the audience still owing an answer.
                val id = announcement(inst, body).id
                val requireAck = inst.table("noticeDetails")[id]?.json?.flag("requireAck") == true
                val owing = audience(inst, id).count { sid ->
                    val mine = response(inst, id, sid)?.json
                    if (requireAck) mine?.flag("ack") != true else mine?.flag("seen") != true
                }
                envelope(buildJsonObject { put("reminded", JsonPrimitive(owing)) })
            }
            "schedule/create", "schedule/update" -> {
                val data = body.obj("data") ?: throw Refused("No notice in the request")
                val sendAt = data.long("sendAt") ?: throw Refused("sendAt is missing")
                if (sendAt <= now) throw Refused("Pick a time in the future")
                val rows = inst.table("scheduledNotices")
                val id = if (call == "schedule/create") store.nextId("scheduledNotices")
                else body.long("scheduledId")?.takeIf { rows[it]?.json?.str("status") == "pending" } ?: throw Refused("No such scheduled notice")
                rows[id] = Row(id, now, data.with("scheduledId" to JsonPrimitive(id), "status" to JsonPrimitive("pending"),
                    "category" to JsonPrimitive(data.obj("detail")?.str("category") ?: "general")))
                envelope(buildJsonObject { put("scheduledId", JsonPrimitive(id)); put("sendAt", JsonPrimitive(sendAt)) })
            }
            "schedule/list" -> envelope(JsonArray(inst.table("scheduledNotices").values
                .filter { it.json.str("status") == "pending" }.sortedBy { it.json.long("sendAt") }.map { it.json }))
            "schedule/cancel" -> {
                val rows = inst.table("scheduledNotices")
                val row = rows[body.long("scheduledId")]?.takeIf { it.json.str("status") == "pending" } ?: throw Refused("No such scheduled notice")
                rows[row.id] = Row(row.id, now, row.json.with("status" to JsonPrimitive("cancelled")))
                envelope(JsonPrimitive(true))
            }
            "exam-options" -> {
                val today = LocalDate.now().toString()
                envelope(JsonArray(inst.table("examContainers").values.map { it.json }
                    .filter { (it.str("examDate") ?: "") >= today }.sortedBy { it.str("examDate") }.map { c ->
                        buildJsonObject {
                            put("examContainerId", c["examContainerId"]!!); put("batchId", c["batchId"]!!); put("examDate", c["examDate"]!!)
                            put("batchName", JsonPrimitive(inst.table("batches")[c.long("batchId")]?.json?.str("batchName")))
                            put("examTopic", JsonPrimitive(c.str("examTopic"))); put("maxMarks", JsonPrimitive(c.str("examMaxMarks")?.toDoubleOrNull()))
                            put("examTime", JsonPrimitive(c.str("examTime"))); put("durationMinutes", JsonPrimitive(c.long("examDuration")))
                            put("seriesId", JsonPrimitive(c.long("examSeriesId")))
                            put("seriesName", JsonPrimitive(inst.table("examSeries")[c.long("examSeriesId")]?.json?.str("name")))
                            put("subjectName", JsonPrimitive(inst.table("subjects")[c.long("subjectId")]?.json?.str("name")))
                        }
                    }))
            }
            else -> null
        }
    }

    /** Staff get every detail with its counts; a student gets the details of the notices meant for them, with their own answers. */
    private fun list(inst: Institute, studentId: Long?): JsonElement {
        val details = inst.table("noticeDetails").values
            .filter { inst.table("announcements").containsKey(it.id) && (studentId == null || studentId in audience(inst, it.id)) }
        return envelope(buildJsonObject {
            put("details", JsonArray(details.map { it.json }))
            if (studentId != null) put("responses", JsonObject(details.mapNotNull { d ->
                response(inst, d.id, studentId)?.let { d.id.toString() to it.json }
            }.toMap()))
            else put("stats", JsonObject(details.associate { d ->
                val audience = audience(inst, d.id)
                val answers = audience.mapNotNull { response(inst, d.id, it)?.json }
                d.id.toString() to buildJsonObject {
                    put("audience", JsonPrimitive(audience.size))
                    put("seen", JsonPrimitive(answers.count { it.flag("seen") })); put("ack", JsonPrimitive(answers.count { it.flag("ack") }))
                    for (v in listOf("yes", "no", "maybe")) put(v, JsonPrimitive(answers.count { it.str("rsvp") == v }))
                }
            }))
        })
    }

    private fun announcement(inst: Institute, body: JsonObject): Row =
        inst.table("announcements")[body.long("announcementId")] ?: throw Refused("No such notice")

    /** The students a notice is for: all the institute's students, or those in its target batches. */
    private fun audience(inst: Institute, announcementId: Long): List<Long> {
        val row = inst.table("announcements")[announcementId]?.json ?: return emptyList()
        val students = inst.table("students").keys.toList()
        if (row.str("targetType") != "batch") return students
        val batches = batchIds(row["targetBatchIds"])
        val inBatches = inst.table("batchStudentRelations").values.filter { it.json.long("batchId") in batches }.mapNotNull { it.json.long("studentId") }.toSet()
        return students.filter { it in inBatches }
    }

    /** targetBatchIds as the app sends it: a JSON list, or the text of one ("[1,2]" or "1,2"). */
    private fun batchIds(e: JsonElement?): Set<Long> = when (e) {
        is JsonArray -> e.mapNotNull { (it as? JsonPrimitive)?.content?.toLongOrNull() }.toSet()
        is JsonPrimitive -> Regex("\\d+").findAll(e.content).map { it.value.toLong() }.toSet()
        else -> emptySet()
    }

    private fun response(inst: Institute, announcementId: Long, studentId: Long): Row? = inst.table("noticeResponses").values
        .firstOrNull { it.json.long("announcementId") == announcementId && it.json.long("studentId") == studentId }

    private fun respond(inst: Institute, announcementId: Long, studentId: Long, now: Long, vararg changes: Pair<String, JsonElement>) {
        val before = response(inst, announcementId, studentId)
        val id = before?.id ?: store.nextId("noticeResponses")
        val json = (before?.json ?: buildJsonObject {
            put("announcementId", JsonPrimitive(announcementId)); put("studentId", JsonPrimitive(studentId))
        }).with(*changes)
        inst.table("noticeResponses")[id] = Row(id, now, json)
    }

    /** Sends each pending scheduled notice whose time has come: it becomes an announcement (with its details) that the next sync brings. */
    private fun sendDue(inst: Institute, now: Long) {
        val due = inst.table("scheduledNotices").values.filter { it.json.str("status") == "pending" && (it.json.long("sendAt") ?: 0) <= now }
        for (s in due) {
            val n = s.json
            val id = store.nextId("announcements")
            store.put(inst, Tables.of("announcements")!!, id, buildJsonObject {
                put("adminId", JsonPrimitive(inst.adminId)); put("title", n["title"] ?: JsonPrimitive(""))
                put("message", n["message"] ?: JsonPrimitive("")); put("imageFileId", n["imageFileId"] ?: JsonPrimitive(null as String?))
                put("targetType", n["targetType"] ?: JsonPrimitive("all")); put("targetBatchIds", n["targetBatchIds"] ?: JsonArray(emptyList()))
                put("createdAt", JsonPrimitive(now)); put("isActive", JsonPrimitive(1))
            }, now)
            n.obj("detail")?.let { inst.table("noticeDetails")[id] = Row(id, now, it.with("announcementId" to JsonPrimitive(id))) }
            inst.table("scheduledNotices")[s.id] = Row(s.id, now, n.with("status" to JsonPrimitive("sent")))
        }
        if (due.isNotEmpty()) sockets.syncChanged(inst.adminId)
    }

    private fun JsonObject.flag(key: String) = (this[key] as? JsonPrimitive)?.content == "true"
}
