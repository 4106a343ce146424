// Stand-in for the backend's courses (courses/*) and the storage its videos go to. The institute writes
// a course with sections and lessons (text, links, PDFs, quizzes, and videos sent in parts to the part
// addresses this stand-in hands out and serves itself, joined into one stored file when the upload
// completes), publishes it and gives students access (through its batches, to everyone, or one by one
// for a number of days); it reads the course's students, storage, screen captures, insights and doubts.
// A student (or a team member) lists their courses, plays a lesson on at most two devices and one
// stream at a time, saves progress and notes, asks doubts and takes the certificate once every lesson
// is done; a quiz lesson holds its own questions (or ones copied from the institute's quizzes) and is
// played and marked as the quizzes family marks, passing it completing the lesson. Kept per institute in the store's course* rows; video parts wait in memory until their
// upload completes. Nothing is transcoded: a joined video is ready at once and plays from the file host.
package standin

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.request.header
import io.ktor.server.request.receive
import io.ktor.server.request.receiveText
import io.ktor.server.response.header
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import java.security.MessageDigest
import java.util.TreeMap
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class Courses(private val backend: Backend) {
    private val store = backend.store
    private val quizzes = Quizzes(store)
    private val partSize = 5L * 1024 * 1024
    /** The course storage every institute has without a bought pack. */
    private val freeBytes = 2L * 1024 * 1024 * 1024
    private val maxDevices = 2
    private val day = 86_400_000L
    /** Uploaded parts of each unfinished video, by part number. */
    private val parts = HashMap<Long, TreeMap<Int, ByteArray>>()

    /** The course calls under the backend, and the part addresses that uploads PUT to. */
    fun routes(route: Route) {
        route.post("/backend.example/lorriza/v5/courses/{path...}") {
            val path = call.parameters.getAll("path")!!.joinToString("/")
            val body = runCatching { Json.parseToJsonElement(call.receiveText()) as? JsonObject }.getOrNull() ?: JsonObject(emptyMap())
            val reply = answer(path, body, "http://${call.request.header("Host")}")
            call.respondText((reply ?: envelope(null, "courses/$path is not served by the stand-in")).toString(), ContentType.Application.Json,
                if (reply == null) HttpStatusCode.NotFound else HttpStatusCode.OK)
        }
        route.put("/course-uploads.example/{videoId}/{part}") {
            val etag = part(call.parameters["videoId"]!!.toLong(), call.parameters["part"]!!.toInt(), call.request.queryParameters["token"], call.receive<ByteArray>())
                ?: return@put call.respondText("No such upload part", status = HttpStatusCode.Forbidden)
            call.response.header("ETag", etag)
            call.respondText("")
        }
    }

    private fun answer(path: String, body: JsonObject, base: String): JsonElement? = store.answer {
        val inst = backend.session(body)
        val learner = path.startsWith("student/") || path.startsWith("team/")
        // A student's calls carry the student's key and reach only the learner calls.
        if (!learner && body.containsKey("studentKey")) throw Refused("Only the institute can do this")
        if (learner) learnerCall(inst, path.substringBefore('/') == "student", path.substringAfter('/'), body, base)
            else instituteCall(inst, path, body, base)
    }

    private fun now() = System.currentTimeMillis()

    // ----- rows -----

    private fun rows(inst: Institute, table: String) = inst.table(table).values.map { it.json }

    private fun put(inst: Institute, table: String, key: String, json: JsonObject, id: Long = json.long(key) ?: store.nextId(table)): JsonObject {
        val row = json.with(key to JsonPrimitive(id))
        inst.table(table)[id] = Row(id, now() / 1000, row)
        return row
    }

    private fun course(inst: Institute, id: Long?): JsonObject = inst.table("courses")[id]?.json ?: throw Refused("No such course")
    private fun section(inst: Institute, id: Long?): JsonObject = inst.table("courseSections")[id]?.json ?: throw Refused("No such section")
    private fun lesson(inst: Institute, id: Long?): JsonObject = inst.table("courseLessons")[id]?.json ?: throw Refused("No such lesson")
    private fun video(inst: Institute, id: Long?): JsonObject = inst.table("courseVideos")[id]?.json ?: throw Refused("No such video")

    private fun sections(inst: Institute, courseId: Long?) = rows(inst, "courseSections").filter { it.long("courseId") == courseId }.sortedBy { it.long("position") }
    private fun lessons(inst: Institute, sectionId: Long?) = rows(inst, "courseLessons").filter { it.long("sectionId") == sectionId }.sortedBy { it.long("position") }
    private fun allLessons(inst: Institute, courseId: Long?) = sections(inst, courseId).flatMap { lessons(inst, it.long("sectionId")) }

    private fun fileUrl(base: String, fileId: String?) = fileId?.let { JsonPrimitive("$base/apis.files-host.example/fileManager/v1/files/$it") } ?: JsonNull

    private fun ids(e: JsonElement?) = (e as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.content?.toDoubleOrNull()?.toLong() }

    // ----- the institute's calls -----

    private fun instituteCall(inst: Institute, path: String, body: JsonObject, base: String): JsonElement? = when (path) {
        "list" -> envelope(JsonArray(rows(inst, "courses").sortedByDescending { it.long("updatedAt") }.map { shown(inst, it, base) }))
        "get" -> envelope(detail(inst, course(inst, body.long("courseId")).long("courseId"), base))
        "save" -> {
            val data = body.obj("data") ?: throw Refused("No course in the request")
            val title = data.str("title")?.trim().orEmpty().ifEmpty { throw Refused("Give the course a title") }
            val access = data.str("accessType") ?: "batch"
            if (access !in setOf("batch", "free", "paid")) throw Refused("Unknown access type")
            if (access == "batch" && ids(data["batchIds"]).none { inst.table("batches").containsKey(it) }) throw Refused("Pick a batch")
            val old = data.long("courseId")?.let { course(inst, it) }
            val base0 = old ?: buildJsonObject { put("status", JsonPrimitive("draft")); put("createdAt", JsonPrimitive(now())) }
            val fields = listOf("subtitle", "description", "coverFileId", "language", "validityDays", "allowDesktop", "doubtsEnabled", "batchIds")
            val saved = put(inst, "courses", "courseId", base0.with(*fields.map { it to (data[it] ?: JsonNull) }.toTypedArray(),
                "title" to JsonPrimitive(title), "accessType" to JsonPrimitive(access), "updatedAt" to JsonPrimitive(now())))
            envelope(detail(inst, saved.long("courseId"), base))
        }
        "status" -> {
            val c = course(inst, body.long("courseId"))
            val status = body.str("status")
            if (status !in setOf("draft", "published", "archived")) throw Refused("Unknown status")
            val first = if (status == "published") c["publishedAt"]?.takeIf { it != JsonNull } ?: JsonPrimitive(now()) else c["publishedAt"] ?: JsonNull
            put(inst, "courses", "courseId", c.with("status" to JsonPrimitive(status), "publishedAt" to first, "updatedAt" to JsonPrimitive(now())))
            envelope(detail(inst, c.long("courseId"), base))
        }
        "delete" -> {
            val id = course(inst, body.long("courseId")).long("courseId")!!
            allLessons(inst, id).forEach { dropLesson(inst, it) }
            for (t in listOf("courses", "courseSections", "courseEnrollments", "courseProgress", "courseDoubts", "courseNotes", "courseCaptures", "courseCertificates"))
                inst.table(t).values.removeIf { it.json.long("courseId") == id }
            envelope(JsonPrimitive(true))
        }
        "section/save" -> {
            val courseId = course(inst, body.long("courseId")).long("courseId")
            val title = body.str("title")?.trim().orEmpty().ifEmpty { throw Refused("Give the section a title") }
            val old = body.long("sectionId")?.let { section(inst, it) }?.takeIf { it.long("courseId") == courseId }
            put(inst, "courseSections", "sectionId", (old ?: buildJsonObject {
                put("courseId", JsonPrimitive(courseId)); put("position", JsonPrimitive(sections(inst, courseId).size))
            }).with("title" to JsonPrimitive(title)))
            touched(inst, courseId, base)
        }
        "section/delete" -> {
            val s = section(inst, body.long("sectionId"))
            lessons(inst, s.long("sectionId")).forEach { dropLesson(inst, it) }
            inst.table("courseSections").remove(s.long("sectionId"))
            touched(inst, s.long("courseId"), base)
        }
        "reorder" -> {
            val courseId = course(inst, body.long("courseId")).long("courseId")
            body["sections"]?.jsonArray.orEmpty().forEachIndexed { i, e ->
                val s = section(inst, (e as JsonObject).long("sectionId")).takeIf { it.long("courseId") == courseId } ?: throw Refused("No such section")
                put(inst, "courseSections", "sectionId", s.with("position" to JsonPrimitive(i)))
                ids(e["lessonIds"]).forEachIndexed { j, lessonId ->
                    val l = lesson(inst, lessonId).takeIf { it.long("courseId") == courseId } ?: throw Refused("No such lesson")
                    put(inst, "courseLessons", "lessonId", l.with("sectionId" to s["sectionId"]!!, "position" to JsonPrimitive(j)))
                }
            }
            touched(inst, courseId, base)
        }
        "lesson/save" -> saveLesson(inst, body.obj("data") ?: throw Refused("No lesson in the request"), base)
        "lesson/delete" -> {
            val l = lesson(inst, body.long("lessonId"))
            dropLesson(inst, l)
            touched(inst, l.long("courseId"), base)
        }
        "video/status" -> envelope(JsonArray(ids(body["videoIds"]).mapNotNull { inst.table("courseVideos")[it]?.json }.map { v ->
            buildJsonObject {
                put("videoId", v["videoId"]!!); put("status", v["status"]!!); put("durationSec", JsonPrimitive(v.long("durationSec") ?: 0))
                put("errorMessage", v["errorMessage"] ?: JsonNull)
            }
        }))
        "video/retry" -> {
            val v = video(inst, body.long("videoId"))
            // The stand-in does not re-encode: a video whose joined file is kept is ready again.
            if (v.str("fileId")?.let { store.files[it] } == null) throw Refused("This video was not uploaded completely; upload it again")
            put(inst, "courseVideos", "videoId", v.with("status" to JsonPrimitive("ready"), "errorMessage" to JsonNull))
            envelope(JsonPrimitive(true))
        }
        "video/upload/start" -> {
            val c = course(inst, body.long("course_id"))
            val size = body.long("size")?.takeIf { it > 0 } ?: throw Refused("The video is empty")
            if (used(inst) + size > freeBytes) throw Refused("Not enough course storage for this video")
            val v = put(inst, "courseVideos", "videoId", buildJsonObject {
                put("courseId", c["courseId"]!!); put("title", body["title"] ?: JsonNull); put("fileName", JsonPrimitive(body.str("file_name") ?: "video.mp4"))
                put("mimeType", JsonPrimitive(body.str("mime_type") ?: "video/mp4")); put("size", JsonPrimitive(size))
                put("partSize", JsonPrimitive(partSize)); put("partCount", JsonPrimitive(((size + partSize - 1) / partSize).toInt()))
                put("status", JsonPrimitive("uploading")); put("token", JsonPrimitive(UUID.randomUUID().toString())); put("createdAt", JsonPrimitive(now()))
            })
            parts[v.long("videoId")!!] = TreeMap()
            envelope(buildJsonObject { put("videoId", v["videoId"]!!); put("partSize", v["partSize"]!!); put("partCount", v["partCount"]!!) })
        }
        "video/upload/parts" -> {
            val v = uploading(inst, body.long("videoId"))
            envelope(JsonArray(ids(body["itemIds"]).map { n ->
                if (n !in 1..v.long("partCount")!!) throw Refused("No part $n in this upload")
                buildJsonObject {
                    put("partNumber", JsonPrimitive(n))
                    put("url", JsonPrimitive("$base/course-uploads.example/${v.long("videoId")}/$n?token=${v.str("token")}"))
                }
            }))
        }
        "video/upload/complete" -> {
            val v = uploading(inst, body.long("videoId"))
            val id = v.long("videoId")!!
            val got = parts[id].orEmpty()
            val etags = body.obj("etags").orEmpty()
            for (n in 1..v.long("partCount")!!.toInt()) {
                val bytes = got[n] ?: throw Refused("Part $n was not uploaded")
                if (etags[n.toString()]?.jsonPrimitive?.content != etag(bytes)) throw Refused("Part $n does not match its upload")
            }
            val joined = got.values.fold(ByteArray(0)) { all, p -> all + p }
            if (joined.size.toLong() != v.long("size")) throw Refused("The parts do not add up to the video")
            val fileId = backend.keepFile(inst, v.str("fileName")!!, v.str("mimeType")!!, joined)
            parts.remove(id)
            put(inst, "courseVideos", "videoId", v.with("status" to JsonPrimitive("ready"), "fileId" to JsonPrimitive(fileId), "durationSec" to JsonPrimitive(mp4Seconds(joined))))
            envelope(buildJsonObject { put("videoId", JsonPrimitive(id)); put("status", JsonPrimitive("ready")) })
        }
        "video/upload/abort" -> {
            val v = video(inst, body.long("video_id") ?: body.long("videoId"))
            // A video a lesson already plays stays.
            if (rows(inst, "courseLessons").none { it.long("videoId") == v.long("videoId") }) dropVideo(inst, v)
            envelope(JsonPrimitive(true))
        }
        "storage" -> envelope(buildJsonObject {
            put("usedBytes", JsonPrimitive(used(inst))); put("limitBytes", JsonPrimitive(freeBytes)); put("freeBytes", JsonPrimitive(freeBytes))
            put("planCode", JsonPrimitive("FREE")); put("lapsed", JsonPrimitive(false)); put("packs", JsonArray(emptyList()))
            put("purchaseUrl", JsonPrimitive("$base/payments.example/course-storage?institute=${inst.code}"))
        })
        "students" -> {
            val c = course(inst, body.long("courseId"))
            val id = c.long("courseId")
            val total = allLessons(inst, id).size
            val list = rows(inst, "students").mapNotNull { s ->
                val sid = s.long("studentId")!!
                val a = access(inst, c, sid) ?: expired(inst, id, sid) ?: return@mapNotNull null
                val done = progress(inst, id, "student:$sid")
                buildJsonObject {
                    put("studentId", JsonPrimitive(sid)); put("name", JsonPrimitive(s.str("name").orEmpty())); put("pic", s["pic"] ?: JsonNull)
                    for (k in listOf("source", "enrollmentId", "expiresAt")) put(k, a[k] ?: JsonNull)
                    put("completedLessons", JsonPrimitive(done.count { it.booleanOf("completed") }))
                    put("progressPct", JsonPrimitive(pct(done.count { it.booleanOf("completed") }, total)))
                    put("watchedSec", JsonPrimitive(done.sumOf { it.long("watchedSec") ?: 0 }))
                    put("lastActivityAt", JsonPrimitive(done.mapNotNull { it.long("updatedAt") }.maxOrNull()))
                    put("deviceCount", JsonPrimitive(rows(inst, "courseDevices").count { it.str("learner") == "student:$sid" }))
                    put("certificateAt", JsonPrimitive(rows(inst, "courseCertificates").firstOrNull { it.long("courseId") == id && it.str("learner") == "student:$sid" }?.long("issuedAt")))
                }
            }
            envelope(buildJsonObject {
                put("totalLessons", JsonPrimitive(total)); put("maxDevices", JsonPrimitive(maxDevices))
                put("reachableStudents", JsonPrimitive(list.count { it.str("source") != "expired" })); put("students", JsonArray(list))
            })
        }
        "enroll" -> {
            val c = course(inst, body.long("courseId"))
            val days = body.long("validityDays") ?: c.long("validityDays")
            val students = ids(body["studentIds"]).ifEmpty { throw Refused("Pick a student") }
            var enrolled = 0
            for (sid in students) {
                if (!inst.table("students").containsKey(sid)) throw Refused("No such student")
                if (access(inst, c, sid)?.str("source") in setOf("manual", "purchase")) continue
                put(inst, "courseEnrollments", "enrollmentId", buildJsonObject {
                    put("courseId", c["courseId"]!!); put("studentId", JsonPrimitive(sid)); put("source", JsonPrimitive("manual"))
                    put("createdAt", JsonPrimitive(now())); put("expiresAt", JsonPrimitive(days?.let { now() + it * day }))
                })
                enrolled++
            }
            envelope(buildJsonObject { put("enrolled", JsonPrimitive(enrolled)) })
        }
        "enrollment/revoke" -> {
            inst.table("courseEnrollments").remove(body.long("enrollmentId")) ?: throw Refused("No such enrollment")
            envelope(JsonPrimitive(true))
        }
        "devices/reset" -> {
            val learner = "student:${body.long("studentId")}"
            inst.table("courseDevices").values.removeIf { it.json.str("learner") == learner }
            inst.table("courseSessions").values.removeIf { it.json.str("learner") == learner }
            envelope(JsonPrimitive(true))
        }
        "captures" -> envelope(JsonArray(rows(inst, "courseCaptures").filter { body.long("courseId") == null || it.long("courseId") == body.long("courseId") }
            .sortedByDescending { it.long("createdAt") }.map { e ->
                e.with("studentName" to JsonPrimitive(inst.table("students")[e.long("studentId")]?.json?.str("name").orEmpty()),
                    "lessonTitle" to JsonPrimitive(inst.table("courseLessons")[e.long("lessonId")]?.json?.str("title").orEmpty()),
                    "courseTitle" to JsonPrimitive(inst.table("courses")[e.long("courseId")]?.json?.str("title").orEmpty()))
            }))
        "preview/play" -> {
            val l = lesson(inst, body.long("lessonId"))
            envelope(play(inst, l, base, null, null))
        }
        "doubts" -> {
            val id = course(inst, body.long("courseId")).long("courseId")
            envelope(JsonArray(rows(inst, "courseDoubts").filter { it.long("courseId") == id && (body.str("filter") != "open" || it.str("answer") == null) }
                .sortedByDescending { it.long("askedAt") }.map { doubt(inst, it) }))
        }
        "doubts/answer" -> {
            val d = inst.table("courseDoubts")[body.long("doubtId")]?.json ?: throw Refused("No such doubt")
            val text = body.str("answer")?.trim().orEmpty().ifEmpty { throw Refused("Write the answer") }
            put(inst, "courseDoubts", "doubtId", d.with("answer" to JsonPrimitive(text), "answeredAt" to JsonPrimitive(now())))
            envelope(JsonPrimitive(true))
        }
        "doubts/delete" -> {
            inst.table("courseDoubts").remove(body.long("doubtId")) ?: throw Refused("No such doubt")
            envelope(JsonPrimitive(true))
        }
        "insights" -> envelope(insights(inst, course(inst, body.long("courseId"))))
        "quiz/get" -> envelope(courseQuiz(quizLesson(inst, body)))
        "quiz/question/save", "quiz/question/bulk", "quiz/question/delete", "quiz/question/reorder", "quiz/pass", "quiz/import" -> {
            val l = quizLesson(inst, body)
            val old = quizzes.questions(l)
            val questions = when (path) {
                "quiz/question/save" -> quizzes.upsertQuestion(l, body.obj("data") ?: throw Refused("No question in the request"))
                "quiz/question/bulk" -> body["questions"]?.jsonArray.orEmpty()
                    .fold(old) { list, q -> quizzes.upsertQuestion(l.with("questions" to JsonArray(list)), q as JsonObject) }
                "quiz/question/delete" -> old.filter { it.long("questionId") != body.long("questionId") }
                "quiz/question/reorder" -> ids(body["questionIds"]).let { order -> old.sortedBy { order.indexOf(it.long("questionId")).let { i -> if (i < 0) Int.MAX_VALUE else i } } }
                "quiz/import" -> quizzes.questions(inst.table("quizzes")[body.long("quizId")]?.json ?: throw Refused("No such quiz"))
                    .fold(old) { list, q -> quizzes.upsertQuestion(l.with("questions" to JsonArray(list)), JsonObject(q - "questionId")) }
                else -> old
            }
            val pass = if (path == "quiz/pass") body.long("passPct")?.takeIf { it in 1..100 } ?: throw Refused("The pass mark is 1 to 100") else l.long("passPct")
            envelope(courseQuiz(put(inst, "courseLessons", "lessonId", l.with("questions" to JsonArray(questions), "passPct" to JsonPrimitive(pass)))))
        }
        "quiz/sources" -> envelope(JsonArray(rows(inst, "quizzes").map { q ->
            buildJsonObject {
                for (k in listOf("quizId", "title", "subject", "status")) put(k, q[k] ?: JsonNull)
                put("questionCount", JsonPrimitive(quizzes.questions(q).size))
            }
        }))
        "quiz/results" -> {
            val l = quizLesson(inst, body)
            val quiz = quizOf(l)
            envelope(JsonArray(rows(inst, "courseQuizAttempts").filter { it.long("quizId") == l.long("lessonId") && it.long("submittedAt") != null && it.long("studentId") != null }
                .groupBy { it.long("studentId")!! }.map { (sid, tries) ->
                    val pcts = tries.map { quizzes.outcome(quiz, it).long("pct")!! }
                    buildJsonObject {
                        put("studentId", JsonPrimitive(sid)); put("name", JsonPrimitive(inst.table("students")[sid]?.json?.str("name").orEmpty()))
                        put("attempts", JsonPrimitive(tries.size)); put("bestPct", JsonPrimitive(pcts.max()))
                        put("passed", JsonPrimitive(pcts.max() >= (l.long("passPct") ?: 60))); put("lastAt", JsonPrimitive(tries.maxOf { it.long("submittedAt")!! }))
                    }
                }))
        }
        else -> null
    }

    private fun quizLesson(inst: Institute, body: JsonObject) = lesson(inst, body.long("lessonId")).takeIf { it.str("type") == "quiz" } ?: throw Refused("This lesson is not a quiz")

    private fun courseQuiz(l: JsonObject) = buildJsonObject {
        put("lessonId", l["lessonId"]!!); put("courseId", l["courseId"]!!); put("title", l["title"]!!)
        put("passPct", JsonPrimitive(l.long("passPct") ?: 60)); put("questions", l["questions"] ?: JsonArray(emptyList()))
    }

    /** A quiz lesson as the quizzes family plays and marks it: always practice, open while the lesson is; [only] some of its questions. */
    private fun quizOf(l: JsonObject, only: List<Long>? = null) = buildJsonObject {
        put("quizId", l["lessonId"]!!); put("title", l["title"]!!); put("passPct", JsonPrimitive(l.long("passPct") ?: 60))
        put("mode", JsonPrimitive("practice")); put("status", JsonPrimitive("live"))
        put("questions", JsonArray(quizzes.questions(l).filter { only == null || it.long("questionId") in only }))
    }

    /** The course's detail after a change to it, with its updatedAt moved on. */
    private fun touched(inst: Institute, courseId: Long?, base: String): JsonElement {
        put(inst, "courses", "courseId", course(inst, courseId).with("updatedAt" to JsonPrimitive(now())))
        return envelope(detail(inst, courseId, base))
    }

    private fun saveLesson(inst: Institute, data: JsonObject, base: String): JsonElement {
        val s = section(inst, data.long("sectionId"))
        val old = data.long("lessonId")?.let { lesson(inst, it) }
        val type = old?.str("type") ?: data.str("type")
        if (type !in setOf("video", "pdf", "text", "link", "quiz")) throw Refused("Unknown lesson type")
        val title = data.str("title")?.trim().orEmpty().ifEmpty { throw Refused("Give the lesson a title") }
        when (type) {
            "video" -> {
                val v = video(inst, data.long("videoId"))
                if (v.long("courseId") != s.long("courseId") || v.str("status") != "ready") throw Refused("This video is not uploaded yet")
                if (rows(inst, "courseLessons").any { it.long("videoId") == v.long("videoId") && it.long("lessonId") != old?.long("lessonId") })
                    throw Refused("This video is already a lesson")
            }
            "pdf" -> if (data.str("fileId")?.let { store.files[it] } == null) throw Refused("Upload the file first")
            "link" -> if (data.str("linkUrl").isNullOrBlank()) throw Refused("Give the link")
            "text" -> if (data.str("textContent").isNullOrBlank()) throw Refused("Write the lesson")
        }
        val keep = listOf("isPreview", "dripDays", "passPct", "linkUrl", "textContent", "fileId", "fileName", "videoId")
        val moved = old == null || old.long("sectionId") != s.long("sectionId")
        put(inst, "courseLessons", "lessonId", (old ?: buildJsonObject { put("questions", JsonArray(emptyList())) }).with(
            *keep.map { it to (data[it] ?: JsonNull) }.toTypedArray(), "type" to JsonPrimitive(type), "title" to JsonPrimitive(title),
            "sectionId" to s["sectionId"]!!, "courseId" to s["courseId"]!!,
            "position" to (if (moved) JsonPrimitive(lessons(inst, s.long("sectionId")).size) else old!!["position"]!!),
        ))
        return touched(inst, s.long("courseId"), base)
    }

    /** Removes a lesson with what hangs on it: its video and its file. */
    private fun dropLesson(inst: Institute, l: JsonObject) {
        inst.table("courseLessons").remove(l.long("lessonId"))
        l.long("videoId")?.let { inst.table("courseVideos")[it] }?.let { dropVideo(inst, it.json) }
        l.str("fileId")?.let { store.files.remove(it) }
    }

    private fun dropVideo(inst: Institute, v: JsonObject) {
        inst.table("courseVideos").remove(v.long("videoId"))
        parts.remove(v.long("videoId"))
        v.str("fileId")?.let { store.files.remove(it) }
    }

    private fun uploading(inst: Institute, id: Long?): JsonObject =
        video(inst, id).takeIf { it.str("status") == "uploading" } ?: throw Refused("This upload is already closed")

    /** Keeps one part PUT to its address; its ETag, or null when the address is not an open upload's. */
    private fun part(videoId: Long, n: Int, token: String?, bytes: ByteArray): String? = synchronized(store) {
        val v = store.institutes.values.firstNotNullOfOrNull { it.table("courseVideos")[videoId]?.json } ?: return null
        if (v.str("status") != "uploading" || v.str("token") != token || n !in 1..v.long("partCount")!!) return null
        parts.getOrPut(videoId) { TreeMap() }[n] = bytes
        etag(bytes)
    }

    private fun etag(bytes: ByteArray) = "\"" + MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) } + "\""

    /** Bytes the institute's courses hold: their joined videos and lesson files. */
    private fun used(inst: Institute): Long =
        (rows(inst, "courseVideos").mapNotNull { it.str("fileId") } + rows(inst, "courseLessons").mapNotNull { it.str("fileId") })
            .sumOf { store.files[it]?.bytes?.size?.toLong() ?: 0 }

    /** An MP4's length in seconds from its movie header (mvhd); 0 when it has none. */
    private fun mp4Seconds(b: ByteArray): Int {
        val at = (0..b.size - 32).firstOrNull { b[it] == 'm'.code.toByte() && b[it + 1] == 'v'.code.toByte() && b[it + 2] == 'h'.code.toByte() && b[it + 3] == 'd'.code.toByte() } ?: return 0
        fun num(i: Int, n: Int) = (0 until n).fold(0L) { acc, k -> (acc shl 8) or (b[i + k].toLong() and 0xff) }
        val v1 = b[at + 4].toInt() == 1
        val scale = num(at + if (v1) 24 else 16, 4)
        val length = if (v1) num(at + 28, 8) else num(at + 20, 4)
        return if (scale > 0) (length / scale).toInt() else 0
    }

    private fun pct(part: Int, total: Int) = if (total == 0) 0 else part * 100 / total

    private fun JsonObject.booleanOf(key: String) = (this[key] as? JsonPrimitive)?.booleanOrNull == true

    // ----- what the institute reads -----

    private fun shown(inst: Institute, c: JsonObject, base: String): JsonObject {
        val id = c.long("courseId")
        val lessons = allLessons(inst, id)
        return c.with(
            "coverUrl" to fileUrl(base, c.str("coverFileId")), "lessonCount" to JsonPrimitive(lessons.size),
            "durationSec" to JsonPrimitive(lessons.sumOf { l -> l.long("videoId")?.let { inst.table("courseVideos")[it]?.json?.long("durationSec") } ?: 0 }),
            "enrolledCount" to JsonPrimitive(rows(inst, "students").count { access(inst, c, it.long("studentId")!!) != null }),
            "learnerCount" to JsonPrimitive(rows(inst, "courseProgress").filter { it.long("courseId") == id }.map { it.str("learner") }.distinct().size),
            "openDoubts" to JsonPrimitive(rows(inst, "courseDoubts").count { it.long("courseId") == id && it.str("answer") == null }),
        )
    }

    private fun detail(inst: Institute, courseId: Long?, base: String) = buildJsonObject {
        put("course", shown(inst, course(inst, courseId), base))
        put("sections", JsonArray(sections(inst, courseId).map { s ->
            s.with("lessons" to JsonArray(lessons(inst, s.long("sectionId")).map { l ->
                val v = l.long("videoId")?.let { inst.table("courseVideos")[it]?.json }
                JsonObject(l - "questions").with(
                    "questionCount" to JsonPrimitive(l["questions"]?.jsonArray?.size ?: 0), "fileUrl" to fileUrl(base, l.str("fileId")),
                    "fileSizeBytes" to JsonPrimitive(l.str("fileId")?.let { store.files[it]?.bytes?.size } ?: 0),
                    "videoStatus" to (v?.get("status") ?: JsonNull), "durationSec" to JsonPrimitive(v?.long("durationSec") ?: 0),
                    "sizeBytes" to JsonPrimitive(v?.long("size") ?: 0), "errorMessage" to (v?.get("errorMessage") ?: JsonNull),
                )
            }))
        }))
    }

    private fun doubt(inst: Institute, d: JsonObject): JsonObject {
        val l = inst.table("courseLessons")[d.long("lessonId")]?.json
        return d.with("lessonTitle" to (l?.get("title") ?: JsonNull), "lessonType" to (l?.get("type") ?: JsonNull),
            "studentName" to JsonPrimitive(d.long("studentId")?.let { inst.table("students")[it]?.json?.str("name") } ?: d.str("learnerName")))
    }

    private fun insights(inst: Institute, c: JsonObject): JsonObject {
        val id = c.long("courseId")
        val lessons = allLessons(inst, id)
        val progress = rows(inst, "courseProgress").filter { it.long("courseId") == id }
        val byLearner = progress.groupBy { it.str("learner") }
        val titles = sections(inst, id).associate { it.long("sectionId") to it.str("title").orEmpty() }
        return buildJsonObject {
            put("totalLessons", JsonPrimitive(lessons.size)); put("studentsStarted", JsonPrimitive(byLearner.size))
            put("studentsFinished", JsonPrimitive(byLearner.values.count { p -> lessons.isNotEmpty() && p.count { it.booleanOf("completed") } >= lessons.size }))
            put("avgProgressPct", JsonPrimitive(byLearner.values.map { p -> pct(p.count { it.booleanOf("completed") }, lessons.size) }.takeIf { it.isNotEmpty() }?.average()?.toInt() ?: 0))
            put("lessons", JsonArray(lessons.map { l ->
                val mine = progress.filter { it.long("lessonId") == l.long("lessonId") }
                val length = l.long("videoId")?.let { inst.table("courseVideos")[it]?.json?.long("durationSec") } ?: 0
                buildJsonObject {
                    put("lessonId", l["lessonId"]!!); put("sectionTitle", JsonPrimitive(titles[l.long("sectionId")].orEmpty()))
                    put("title", l["title"]!!); put("type", l["type"]!!); put("durationSec", JsonPrimitive(length))
                    put("started", JsonPrimitive(mine.size)); put("completed", JsonPrimitive(mine.count { it.booleanOf("completed") }))
                    put("avgWatchedPct", JsonPrimitive(if (length > 0 && mine.isNotEmpty())
                        mine.map { minOf(100L, (it.long("watchedSec") ?: 0) * 100 / length) }.average().toInt() else null))
                }
            }))
        }
    }

    // ----- access -----

    /**
     * How a student reaches a course: a running enrollment (given or bought), the course's batch, or the
     * course being free to all; null when they don't.
     */
    private fun access(inst: Institute, c: JsonObject, studentId: Long): JsonObject? {
        val running = rows(inst, "courseEnrollments").lastOrNull {
            it.long("courseId") == c.long("courseId") && it.long("studentId") == studentId && (it.long("expiresAt") ?: Long.MAX_VALUE) > now()
        }
        if (running != null) return running
        val since = JsonPrimitive(c.long("publishedAt") ?: c.long("createdAt"))
        return when (c.str("accessType")) {
            "free" -> buildJsonObject { put("source", JsonPrimitive("free")); put("createdAt", since) }
            "batch" -> if (rows(inst, "batchStudentRelations").any { it.long("studentId") == studentId && it.long("batchId") in ids(c["batchIds"]) })
                buildJsonObject { put("source", JsonPrimitive("batch")); put("createdAt", since) } else null
            else -> null
        }
    }

    /** A student's last enrollment in the course, when it has run out. */
    private fun expired(inst: Institute, courseId: Long?, studentId: Long): JsonObject? =
        rows(inst, "courseEnrollments").lastOrNull { it.long("courseId") == courseId && it.long("studentId") == studentId }
            ?.with("source" to JsonPrimitive("expired"))

    private fun progress(inst: Institute, courseId: Long?, learner: String) =
        rows(inst, "courseProgress").filter { it.long("courseId") == courseId && it.str("learner") == learner }

    // ----- the learner's calls -----

    /** Who learns: a signed-in student (their key checked), or a team member of the institute. */
    private class Learner(val key: String, val studentId: Long?, val name: String, val phone: String?)

    private fun learner(inst: Institute, student: Boolean, body: JsonObject): Learner {
        if (!student) {
            val staff = body.long("staffId")?.let { inst.table("staff")[it]?.json }
            return Learner(staff?.let { "staff:${body.long("staffId")}" } ?: "admin", null,
                staff?.str("name") ?: inst.admin.str("name").orEmpty(), staff?.str("mobile") ?: inst.admin.str("phoneNumber"))
        }
        val id = body.long("studentId") ?: throw Refused("No studentId in the request")
        val row = inst.table("students")[id]?.json ?: throw Refused("No such student")
        if (row.str("password").orEmpty() != body.str("studentKey").orEmpty()) throw Refused("Sign in again")
        return Learner("student:$id", id, row.str("name").orEmpty(), row.str("mobileW") ?: row.str("mobileT"))
    }

    /** How the learner reaches the course: a student as [access] says, a team member every course not in draft. */
    private fun reach(inst: Institute, c: JsonObject, who: Learner): JsonObject? =
        if (who.studentId != null) access(inst, c, who.studentId)
        else if (c.str("status") != "draft") buildJsonObject { put("source", JsonPrimitive("team")); put("createdAt", JsonPrimitive(c.long("createdAt"))) } else null

    /** Whether the learner may open the lesson now: "open", or why not (locked, paused, processing, drip). */
    private fun state(inst: Institute, c: JsonObject, l: JsonObject, reach: JsonObject?): String {
        if (reach == null && !l.booleanOf("isPreview")) return "locked"
        if (reach != null && c.str("status") == "archived") return "paused"
        if (l.str("type") == "video" && l.long("videoId")?.let { inst.table("courseVideos")[it]?.json?.str("status") } != "ready") return "processing"
        if (l.str("type") == "quiz" && (l["questions"]?.jsonArray?.size ?: 0) == 0) return "processing"
        if (reach != null && unlockAt(l, reach)?.let { it > now() } == true) return "drip"
        return "open"
    }

    private fun unlockAt(l: JsonObject, reach: JsonObject): Long? = l.long("dripDays")?.takeIf { it > 0 }?.let { (reach.long("createdAt") ?: 0) + it * day }

    private fun learnerCall(inst: Institute, student: Boolean, path: String, body: JsonObject, base: String): JsonElement? {
        val who = learner(inst, student, body)
        fun openLesson(): Pair<JsonObject, JsonObject> {
            val l = lesson(inst, body.long("lessonId"))
            val c = course(inst, l.long("courseId"))
            val state = state(inst, c, l, reach(inst, c, who))
            if (state != "open") throw Refused("This lesson is $state")
            return c to l
        }
        fun mine(table: String, lessonId: Long?) = rows(inst, table).filter { it.str("learner") == who.key && it.long("lessonId") == lessonId }
        fun doubts(lessonId: Long?) = envelope(JsonArray(mine("courseDoubts", lessonId).sortedByDescending { it.long("askedAt") }.map { doubt(inst, it) }))
        fun notes(lessonId: Long?) = envelope(JsonArray(mine("courseNotes", lessonId).sortedWith(compareBy({ it.long("atSec") ?: -1 }, { it.long("createdAt") }))))
        return when (path) {
            "list" -> {
                val visible = rows(inst, "courses").filter { it.str("status") != "draft" }
                val (mine, others) = visible.partition { reach(inst, it, who) != null }
                envelope(buildJsonObject {
                    put("myCourses", JsonArray(mine.map { c -> learnerCourse(inst, c, who, base, full = false) }))
                    // Courses sold to anyone are offered to those who don't have them yet.
                    put("explore", JsonArray(others.filter { it.str("status") == "published" && it.str("accessType") == "paid" }.map { c ->
                        val lessons = allLessons(inst, c.long("courseId"))
                        shown(inst, c, base).with("previewCount" to JsonPrimitive(lessons.count { it.booleanOf("isPreview") }))
                    }))
                })
            }
            "course" -> {
                val c = course(inst, body.long("courseId")).takeIf { it.str("status") != "draft" } ?: throw Refused("No such course")
                envelope(learnerCourse(inst, c, who, base, full = true))
            }
            "play" -> {
                val (c, l) = openLesson()
                when {
                    body.booleanOf("tampered") -> envelope(buildJsonObject { put("status", JsonPrimitive("tampered")) })
                    body.str("platform") == "desktop" && !c.booleanOf("allowDesktop") -> envelope(buildJsonObject { put("status", JsonPrimitive("desktop_not_allowed")) })
                    else -> envelope(play(inst, l, base, who, body))
                }
            }
            "file" -> {
                val (_, l) = openLesson()
                envelope(buildJsonObject { put("url", fileUrl(base, l.str("fileId") ?: throw Refused("This lesson has no file"))); put("fileName", l["fileName"] ?: JsonPrimitive("lesson.pdf")) })
            }
            "beat", "stop" -> {
                val s = rows(inst, "courseSessions").firstOrNull { it.str("sessionId") == body.str("sessionId") && it.str("learner") == who.key }
                if (path == "stop") s?.let { inst.table("courseSessions").remove(it.long("rowId")) }
                else s?.let { put(inst, "courseSessions", "rowId", it.with("beatAt" to JsonPrimitive(now()))) }
                envelope(buildJsonObject { put("active", JsonPrimitive(s != null && path == "beat")) })
            }
            "progress" -> {
                for (e in body["items"]?.jsonArray.orEmpty()) {
                    val item = e as JsonObject
                    val l = lesson(inst, item.long("lessonId"))
                    val old = rows(inst, "courseProgress").firstOrNull { it.str("learner") == who.key && it.long("lessonId") == l.long("lessonId") }
                    put(inst, "courseProgress", "rowId", (old ?: buildJsonObject {
                        put("learner", JsonPrimitive(who.key)); put("studentId", JsonPrimitive(who.studentId)); put("lessonId", l["lessonId"]!!); put("courseId", l["courseId"]!!)
                    }).with("positionSec" to JsonPrimitive(item.long("positionSec") ?: 0),
                        "watchedSec" to JsonPrimitive((old?.long("watchedSec") ?: 0) + (item.long("watchedDeltaSec") ?: 0)),
                        "completed" to JsonPrimitive(old?.booleanOf("completed") == true || item.booleanOf("completed")), "updatedAt" to JsonPrimitive(now())))
                }
                envelope(JsonPrimitive(true))
            }
            "capture" -> {
                val l = lesson(inst, body.long("lessonId"))
                put(inst, "courseCaptures", "eventId", buildJsonObject {
                    put("studentId", JsonPrimitive(who.studentId ?: 0)); put("lessonId", l["lessonId"]!!); put("courseId", l["courseId"]!!)
                    put("kind", JsonPrimitive(body.str("kind") ?: "screenshot")); put("createdAt", JsonPrimitive(now()))
                })
                envelope(JsonPrimitive(true))
            }
            "notes" -> notes(openLesson().second.long("lessonId"))
            "note/save" -> {
                val l = openLesson().second
                val text = body.str("body")?.trim().orEmpty().ifEmpty { throw Refused("Write the note") }
                val old = body.long("noteId")?.let { id -> mine("courseNotes", l.long("lessonId")).firstOrNull { it.long("noteId") == id } ?: throw Refused("No such note") }
                put(inst, "courseNotes", "noteId", (old ?: buildJsonObject {
                    put("learner", JsonPrimitive(who.key)); put("lessonId", l["lessonId"]!!); put("courseId", l["courseId"]!!); put("createdAt", JsonPrimitive(now()))
                }).with("body" to JsonPrimitive(text), "atSec" to (body["atSec"] ?: JsonNull), "updatedAt" to JsonPrimitive(now())))
                notes(l.long("lessonId"))
            }
            "note/delete" -> {
                val n = inst.table("courseNotes")[body.long("noteId")]?.json?.takeIf { it.str("learner") == who.key } ?: throw Refused("No such note")
                inst.table("courseNotes").remove(n.long("noteId"))
                notes(n.long("lessonId"))
            }
            "doubts" -> doubts(openLesson().second.long("lessonId"))
            "doubt/ask" -> {
                val (c, l) = openLesson()
                if (!c.booleanOf("doubtsEnabled")) throw Refused("Doubts are off for this course")
                val question = body.str("question")?.trim().orEmpty().ifEmpty { throw Refused("Write the doubt") }
                put(inst, "courseDoubts", "doubtId", buildJsonObject {
                    put("learner", JsonPrimitive(who.key)); put("studentId", JsonPrimitive(who.studentId)); put("learnerName", JsonPrimitive(who.name))
                    put("lessonId", l["lessonId"]!!); put("courseId", l["courseId"]!!); put("atSec", body["atSec"] ?: JsonNull)
                    put("question", JsonPrimitive(question)); put("askedAt", JsonPrimitive(now()))
                })
                doubts(l.long("lessonId"))
            }
            "doubt/delete" -> {
                val d = inst.table("courseDoubts")[body.long("doubtId")]?.json?.takeIf { it.str("learner") == who.key } ?: throw Refused("No such doubt")
                if (d.str("answer") != null) throw Refused("An answered doubt can't be withdrawn")
                inst.table("courseDoubts").remove(d.long("doubtId"))
                doubts(d.long("lessonId"))
            }
            "quiz/play/info" -> {
                val l = quizLesson(inst, body)
                val tries = rows(inst, "courseQuizAttempts").filter { it.long("quizId") == l.long("lessonId") && it.str("learner") == who.key }
                val pcts = tries.filter { it.long("submittedAt") != null }.map { quizzes.outcome(quizOf(l, ids(it["questionIds"])), it).long("pct")!! }
                envelope(buildJsonObject {
                    put("lessonId", l["lessonId"]!!); put("passPct", JsonPrimitive(l.long("passPct") ?: 60))
                    put("questionCount", JsonPrimitive(quizzes.questions(l).size)); put("types", JsonArray(quizzes.questions(l).mapNotNull { it["type"] }.distinct()))
                    put("attempts", JsonPrimitive(pcts.size)); put("bestPct", JsonPrimitive(pcts.maxOrNull()))
                    put("everPassed", JsonPrimitive(pcts.any { it >= (l.long("passPct") ?: 60) })); put("inProgress", JsonPrimitive(tries.any { it.long("submittedAt") == null }))
                })
            }
            "quiz/play/start" -> {
                val (_, l) = openLesson()
                val tries = rows(inst, "courseQuizAttempts").filter { it.long("quizId") == l.long("lessonId") && it.str("learner") == who.key }
                // An attempt not yet submitted is resumed; a retry of the missed takes only the last attempt's wrong or unanswered questions.
                val open = tries.firstOrNull { it.long("submittedAt") == null }
                val last = tries.lastOrNull { it.long("submittedAt") != null }
                val only = if (body.booleanOf("retryMissed") && last != null) quizzes.outcome(quizOf(l, ids(last["questionIds"])), last)["questions"]!!.jsonArray
                    .map { it as JsonObject }.filter { !it.booleanOf("correct") }.mapNotNull { it.long("questionId") } else quizzes.questions(l).mapNotNull { it.long("questionId") }
                if (only.isEmpty()) throw Refused("No question to play")
                val a = open ?: put(inst, "courseQuizAttempts", "attemptId", buildJsonObject {
                    put("quizId", l["lessonId"]!!); put("courseId", l["courseId"]!!); put("learner", JsonPrimitive(who.key)); put("studentId", JsonPrimitive(who.studentId))
                    put("attemptNo", JsonPrimitive(tries.size + 1)); put("startedAt", JsonPrimitive(now() / 1000))
                    put("questionIds", JsonArray(only.map(::JsonPrimitive))); put("answers", JsonObject(emptyMap()))
                })
                envelope(quizzes.attempt(quizOf(l, ids(a["questionIds"])), a, now() / 1000))
            }
            "quiz/play/answer", "quiz/play/submit" -> {
                val a = inst.table("courseQuizAttempts")[body.long("attemptId")]?.json?.takeIf { it.str("learner") == who.key } ?: throw Refused("No such attempt")
                val l = lesson(inst, a.long("quizId"))
                val quiz = quizOf(l, ids(a["questionIds"]))
                if (path == "quiz/play/submit") {
                    val done = put(inst, "courseQuizAttempts", "attemptId", a.with("submittedAt" to JsonPrimitive(a.long("submittedAt") ?: (now() / 1000))))
                    val outcome = quizzes.outcome(quiz, done)
                    // Passing the quiz completes its lesson.
                    if (outcome.booleanOf("passed")) learnerCall(inst, student, "progress", body.with("items" to JsonArray(listOf(buildJsonObject {
                        put("lessonId", l["lessonId"]!!); put("completed", JsonPrimitive(true))
                    }))), base)
                    return envelope(outcome)
                }
                if (a.long("submittedAt") != null) throw Refused("This attempt is already submitted")
                val q = quizzes.questions(quiz).firstOrNull { it.long("questionId") == body.long("questionId") } ?: throw Refused("No such question")
                val given = body.obj("answer") ?: throw Refused("No answer in the request")
                put(inst, "courseQuizAttempts", "attemptId", a.with("answers" to JsonObject(a.obj("answers").orEmpty() + (q.long("questionId").toString() to given))))
                envelope(quizzes.feedback(q, given, test = false))
            }
            "quiz/play/result" -> {
                val l = quizLesson(inst, body)
                val last = rows(inst, "courseQuizAttempts").lastOrNull { it.long("quizId") == l.long("lessonId") && it.str("learner") == who.key && it.long("submittedAt") != null }
                    ?: throw Refused("This quiz has no finished attempt yet")
                envelope(quizzes.outcome(quizOf(l, ids(last["questionIds"])), last))
            }
            "certificate" -> {
                val c = course(inst, body.long("courseId"))
                val lessons = allLessons(inst, c.long("courseId"))
                val done = progress(inst, c.long("courseId"), who.key).count { it.booleanOf("completed") }
                if (reach(inst, c, who) == null || lessons.isEmpty() || done < lessons.size) throw Refused("Finish every lesson to get the certificate")
                val cert = rows(inst, "courseCertificates").firstOrNull { it.long("courseId") == c.long("courseId") && it.str("learner") == who.key }
                    ?: put(inst, "courseCertificates", "rowId", buildJsonObject {
                        put("courseId", c["courseId"]!!); put("learner", JsonPrimitive(who.key)); put("issuedAt", JsonPrimitive(now()))
                        put("code", JsonPrimitive("${inst.code}-${c.long("courseId")}-${UUID.randomUUID().toString().take(6).uppercase()}"))
                    })
                envelope(buildJsonObject {
                    put("code", cert["code"]!!); put("issuedAt", cert["issuedAt"]!!); put("studentName", JsonPrimitive(who.name))
                    put("courseTitle", c["title"]!!); put("lessonCount", JsonPrimitive(lessons.size))
                })
            }
            else -> null
        }
    }

    /** A course as the learner sees it: in their list ([full] false) or opened, with each lesson's state and their progress. */
    private fun learnerCourse(inst: Institute, c: JsonObject, who: Learner, base: String, full: Boolean): JsonObject {
        val id = c.long("courseId")
        val reach = reach(inst, c, who)
        val done = progress(inst, id, who.key)
        val lessons = allLessons(inst, id)
        val completed = done.count { it.booleanOf("completed") }
        val last = done.maxByOrNull { it.long("updatedAt") ?: 0 }
        val cert = rows(inst, "courseCertificates").firstOrNull { it.long("courseId") == id && it.str("learner") == who.key }
        return buildJsonObject {
            for (k in listOf("courseId", "title", "subtitle", "description", "language", "allowDesktop", "doubtsEnabled")) put(k, c[k] ?: JsonNull)
            put("coverUrl", fileUrl(base, c.str("coverFileId"))); put("hasAccess", JsonPrimitive(reach != null)); put("paused", JsonPrimitive(c.str("status") == "archived"))
            put("source", reach?.get("source") ?: JsonNull); put("expiresAt", reach?.get("expiresAt") ?: JsonNull)
            put("completedLessons", JsonPrimitive(completed)); put("progressPct", JsonPrimitive(pct(completed, lessons.size)))
            if (!full) {
                put("lessonCount", JsonPrimitive(lessons.size)); put("lastLessonId", last?.get("lessonId") ?: JsonNull); put("lastActivityAt", last?.get("updatedAt") ?: JsonNull)
                put("durationSec", JsonPrimitive(lessons.sumOf { l -> l.long("videoId")?.let { inst.table("courseVideos")[it]?.json?.long("durationSec") } ?: 0 }))
                return@buildJsonObject
            }
            put("certificateReady", JsonPrimitive(lessons.isNotEmpty() && completed >= lessons.size)); put("certificateCode", cert?.get("code") ?: JsonNull)
            put("sections", JsonArray(sections(inst, id).map { s ->
                buildJsonObject {
                    put("sectionId", s["sectionId"]!!); put("title", s["title"]!!)
                    put("lessons", JsonArray(lessons(inst, s.long("sectionId")).map { l ->
                        val state = state(inst, c, l, reach)
                        val p = done.firstOrNull { it.long("lessonId") == l.long("lessonId") }
                        buildJsonObject {
                            for (k in listOf("lessonId", "sectionId", "title", "type", "isPreview", "fileName")) put(k, l[k] ?: JsonNull)
                            put("state", JsonPrimitive(state)); put("unlockAt", JsonPrimitive(reach?.let { unlockAt(l, it) }))
                            put("durationSec", JsonPrimitive(l.long("videoId")?.let { inst.table("courseVideos")[it]?.json?.long("durationSec") } ?: 0))
                            put("questionCount", JsonPrimitive(l["questions"]?.jsonArray?.size ?: 0))
                            // What a lesson holds is given only once it is open.
                            if (state == "open") { put("textContent", l["textContent"] ?: JsonNull); put("linkUrl", l["linkUrl"] ?: JsonNull) }
                            put("positionSec", JsonPrimitive(p?.long("positionSec") ?: 0)); put("watchedSec", JsonPrimitive(p?.long("watchedSec") ?: 0))
                            put("completed", JsonPrimitive(p?.booleanOf("completed") == true))
                        }
                    }))
                }
            }))
        }
    }

    /**
     * A play of a lesson's video: for a learner ([who]) on the device the [body] names, at most
     * [maxDevices] devices and one stream at a time (a new play ends the others); for the institute's
     * preview, no session.
     */
    private fun play(inst: Institute, l: JsonObject, base: String, who: Learner?, body: JsonObject?): JsonObject {
        val v = l.long("videoId")?.let { inst.table("courseVideos")[it]?.json }
        if (l.str("type") != "video" || v?.str("status") != "ready") return buildJsonObject { put("status", JsonPrimitive("processing")) }
        var sessionId: String? = null
        var start = 0L
        if (who != null && body != null) {
            val devices = rows(inst, "courseDevices").filter { it.str("learner") == who.key }
            val key = body.str("deviceKey").orEmpty()
            if (devices.none { it.str("deviceKey") == key }) {
                if (who.studentId != null && devices.size >= maxDevices)
                    return buildJsonObject { put("status", JsonPrimitive("device_limit")); put("maxDevices", JsonPrimitive(maxDevices)) }
                put(inst, "courseDevices", "rowId", buildJsonObject {
                    put("learner", JsonPrimitive(who.key)); put("deviceKey", JsonPrimitive(key)); put("label", body["deviceLabel"] ?: JsonNull)
                    put("platform", body["platform"] ?: JsonNull); put("createdAt", JsonPrimitive(now()))
                })
            }
            inst.table("courseSessions").values.removeIf { it.json.str("learner") == who.key }
            sessionId = UUID.randomUUID().toString()
            put(inst, "courseSessions", "rowId", buildJsonObject {
                put("sessionId", JsonPrimitive(sessionId)); put("learner", JsonPrimitive(who.key)); put("lessonId", l["lessonId"]!!)
                put("deviceKey", JsonPrimitive(key)); put("beatAt", JsonPrimitive(now()))
            })
            val p = progress(inst, l.long("courseId"), who.key).firstOrNull { it.long("lessonId") == l.long("lessonId") }
            if (p != null && !p.booleanOf("completed")) start = p.long("positionSec") ?: 0
        }
        val url = fileUrl(base, v.str("fileId"))
        return buildJsonObject {
            put("status", JsonPrimitive("ok")); put("sessionId", JsonPrimitive(sessionId)); put("masterUrl", url); put("webUrl", url)
            put("expiresAt", JsonPrimitive(now() + 6 * 3_600_000L)); put("startPositionSec", JsonPrimitive(start))
            put("durationSec", JsonPrimitive(v.long("durationSec") ?: 0))
            put("watermark", JsonPrimitive(who?.let { listOfNotNull(it.name, it.phone).joinToString(" · ") }))
        }
    }
}
