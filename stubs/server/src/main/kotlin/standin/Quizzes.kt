// Stand-in for the backend's quizzes (quiz/*): the institute writes a quiz and its questions, publishes,
// closes and reopens it; a student starts an attempt, has each answer marked, submits and reads the
// result; the institute reads the results, reminds and posts them into the exams; a student lists their
// quizzes (with XP and streak) and reads the week's board. Kept per institute in the store's "quizzes" and "quizAttempts" rows.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class Quizzes(private val store: Store) {

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        val quizzes = inst.table("quizzes")
        fun quiz(id: Long? = body.long("quizId")): Row = quizzes[id] ?: throw Refused("No such quiz")
        fun changed(row: Row, vararg pairs: Pair<String, JsonElement>) = envelope(save(inst, row.id, now, row.json.with(*pairs)))
        return when (call) {
            "list" -> envelope(JsonArray(quizzes.values.map { shown(inst, it.json) }))
            "get" -> envelope(shown(inst, quiz().json))
            "target-count" -> envelope(buildJsonObject { put("count", JsonPrimitive(audience(inst, body).size)) })
            "save" -> {
                val data = body.obj("data") ?: throw Refused("No quiz in the request")
                if (data.str("title").isNullOrBlank()) throw Refused("Give the quiz a title")
                val old = data.long("quizId")?.let { quiz(it) }
                val id = old?.id ?: store.nextId("quizzes")
                val base = old?.json ?: buildJsonObject {
                    put("status", JsonPrimitive("draft")); put("createdAt", JsonPrimitive(now)); put("questions", JsonArray(emptyList()))
                }
                envelope(save(inst, id, now, base.with(*data.entries.map { it.key to it.value }.toTypedArray(), "quizId" to JsonPrimitive(id))))
            }
            "question/save" -> {
                val q = quiz()
                envelope(save(inst, q.id, now, q.json.with("questions" to JsonArray(upsertQuestion(q.json, body.obj("data") ?: throw Refused("No question in the request"))))))
            }
            "question/bulk" -> {
                val q = quiz()
                var questions: List<JsonObject> = questions(q.json)
                for (e in body["questions"]?.jsonArray.orEmpty()) questions = upsertQuestion(q.json.with("questions" to JsonArray(questions)), e as JsonObject)
                envelope(save(inst, q.id, now, q.json.with("questions" to JsonArray(questions))))
            }
            "question/delete" -> {
                val q = quiz()
                changed(q, "questions" to JsonArray(questions(q.json).filter { it.long("questionId") != body.long("questionId") }))
            }
            "question/reorder" -> {
                val q = quiz()
                val order = body["questionIds"]?.jsonArray.orEmpty().mapNotNull { (it as? JsonPrimitive)?.intOrNull?.toLong() }
                changed(q, "questions" to JsonArray(questions(q.json).sortedBy { order.indexOf(it.long("questionId")).let { i -> if (i < 0) Int.MAX_VALUE else i } }))
            }
            "publish" -> {
                val q = quiz()
                if (questions(q.json).isEmpty()) throw Refused("Add a question before publishing")
                changed(q, "status" to JsonPrimitive("live"), "publishedAt" to JsonPrimitive(now))
            }
            "close" -> changed(quiz(), "status" to JsonPrimitive("closed"))
            "reopen" -> changed(quiz(), "status" to JsonPrimitive("live"))
            "duplicate" -> {
                val q = quiz()
                val id = store.nextId("quizzes")
                envelope(save(inst, id, now, q.json.with("quizId" to JsonPrimitive(id), "status" to JsonPrimitive("draft"),
                    "title" to JsonPrimitive(q.json.str("title") + " (copy)"), "createdAt" to JsonPrimitive(now), "publishedAt" to JsonNull)))
            }
            "delete" -> {
                val q = quiz()
                quizzes.remove(q.id)
                inst.table("quizAttempts").values.removeIf { it.json.long("quizId") == q.id }
                envelope(JsonPrimitive(true))
            }
            "student/start" -> {
                val studentId = student(inst, body)
                val q = quiz()
                if (q.json.str("status") != "live") throw Refused("This quiz is not open")
                if (studentId !in audience(inst, q.json)) throw Refused("This quiz is not for this student")
                val mine = attempts(inst, q.id, studentId)
                // An attempt not yet submitted is resumed rather than started again.
                val open = mine.firstOrNull { it.json.long("submittedAt") == null }
                val id = open?.id ?: store.nextId("quizAttempts")
                val row = open ?: Row(id, now, buildJsonObject {
                    put("attemptId", JsonPrimitive(id)); put("quizId", JsonPrimitive(q.id)); put("studentId", JsonPrimitive(studentId))
                    put("attemptNo", JsonPrimitive(mine.size + 1)); put("startedAt", JsonPrimitive(now))
                    q.json.long("timeLimitSec")?.takeIf { q.json.str("mode") == "test" }?.let { put("deadline", JsonPrimitive(now + it)) }
                    put("answers", JsonObject(emptyMap()))
                }).also { inst.table("quizAttempts")[id] = it }
                envelope(attempt(q.json, row.json, now))
            }
            "student/answer" -> {
                val studentId = student(inst, body)
                val a = inst.table("quizAttempts")[body.long("attemptId")]?.takeIf { it.json.long("studentId") == studentId }
                    ?: throw Refused("No such attempt")
                if (a.json.long("submittedAt") != null) throw Refused("This attempt is already submitted")
                val q = quiz(a.json.long("quizId"))
                val question = questions(q.json).firstOrNull { it.long("questionId") == body.long("questionId") } ?: throw Refused("No such question")
                val given = body.obj("answer") ?: throw Refused("No answer in the request")
                val key = question.long("questionId").toString()
                inst.table("quizAttempts")[a.id] = Row(a.id, now, a.json.with("answers" to JsonObject(a.json.obj("answers").orEmpty() + (key to given))))
                envelope(feedback(question, given, test = q.json.str("mode") == "test"))
            }
            "student/submit" -> {
                val studentId = student(inst, body)
                val a = inst.table("quizAttempts")[body.long("attemptId")]?.takeIf { it.json.long("studentId") == studentId }
                    ?: throw Refused("No such attempt")
                val done = a.json.with("submittedAt" to JsonPrimitive(a.json.long("submittedAt") ?: now))
                inst.table("quizAttempts")[a.id] = Row(a.id, now, done)
                store.save()
                envelope(outcome(quiz(a.json.long("quizId")).json, done))
            }
            "student/result" -> {
                val studentId = student(inst, body)
                val q = quiz()
                val last = attempts(inst, q.id, studentId).lastOrNull { it.json.long("submittedAt") != null }
                    ?: throw Refused("This quiz has no finished attempt yet")
                envelope(outcome(q.json, last.json))
            }
            "student/left-app" -> {
                val studentId = student(inst, body)
                val a = inst.table("quizAttempts")[body.long("attemptId")]?.takeIf { it.json.long("studentId") == studentId && it.json.long("submittedAt") == null }
                if (a != null) inst.table("quizAttempts")[a.id] = Row(a.id, now, a.json.with("leftAppCount" to JsonPrimitive((a.json.long("leftAppCount") ?: 0) + 1)))
                envelope(JsonPrimitive(true))
            }
            "results" -> envelope(results(inst, quiz().json))
            "remind" -> {
                val q = quiz()
                if (q.json.str("status") != "live") throw Refused("This quiz is not open")
                // Push reaches no device here: the answer counts the students who would be reminded.
                val done = finished(inst, q.id).keys
                envelope(buildJsonObject { put("count", JsonPrimitive(audience(inst, q.json).count { it !in done })) })
            }
            "post-to-exams" -> postToExams(inst, quiz(), now)
            "student/list" -> studentList(inst, student(inst, body), now)
            "student/board" -> board(inst, student(inst, body), body.long("quizId"), now)
            else -> null
        }
    }

    private fun save(inst: Institute, id: Long, now: Long, json: JsonObject): JsonObject {
        inst.table("quizzes")[id] = Row(id, now, json.with("updatedAt" to JsonPrimitive(now)))
        store.save()
        return shown(inst, inst.table("quizzes")[id]!!.json)
    }

    internal fun questions(quiz: JsonObject): List<JsonObject> = quiz["questions"]?.jsonArray.orEmpty().map { it as JsonObject }

    /** The quiz's questions with [q] put in: in its own place when it has a known questionId, else at the end. */
    internal fun upsertQuestion(quiz: JsonObject, q: JsonObject): List<JsonObject> {
        if (q.str("question").isNullOrBlank()) throw Refused("A question needs its text")
        val list = questions(quiz)
        val id = q.long("questionId")?.takeIf { old -> list.any { it.long("questionId") == old } }
        if (id != null) return list.map { if (it.long("questionId") == id) q else it }
        return list + q.with("questionId" to JsonPrimitive(store.nextId("quizQuestions")))
    }

    /** The quiz as the institute sees it, with its counts; the batches it was saved with (batchIds) are its targetBatchIds. */
    private fun shown(inst: Institute, quiz: JsonObject): JsonObject {
        val id = quiz.long("quizId")
        val done = inst.table("quizAttempts").values.map { it.json }.filter { it.long("quizId") == id && it.long("submittedAt") != null }
        return quiz.with(
            "targetBatchIds" to (quiz["batchIds"] ?: JsonArray(emptyList())),
            "questionCount" to JsonPrimitive(questions(quiz).size),
            "targetCount" to JsonPrimitive(audience(inst, quiz).size),
            "playedCount" to JsonPrimitive(done.mapNotNull { it.long("studentId") }.distinct().size),
            "submittedCount" to JsonPrimitive(done.size),
        )
    }

    /** The students a quiz goes to: all of them, or those in its batches. */
    private fun audience(inst: Institute, quiz: JsonObject): Set<Long> {
        val students = inst.table("students").keys
        if (quiz.str("targetType") == "all") return students.toSet()
        val batches = quiz["batchIds"]?.jsonArray.orEmpty().mapNotNull { (it as? JsonPrimitive)?.intOrNull?.toLong() }.toSet()
        return inst.table("batchStudentRelations").values.map { it.json }
            .filter { it.long("batchId") in batches }.mapNotNull { it.long("studentId") }.filter { it in students }.toSet()
    }

    /** The signed-in student of a student call: the id and key must match a stored student. */
    private fun student(inst: Institute, body: JsonObject): Long {
        val id = body.long("studentId") ?: throw Refused("No studentId in the request")
        val row = inst.table("students")[id] ?: throw Refused("No such student")
        if (row.json.str("password").orEmpty() != body.str("studentKey").orEmpty()) throw Refused("Sign in again")
        return id
    }

    private fun attempts(inst: Institute, quizId: Long, studentId: Long) =
        inst.table("quizAttempts").values.filter { it.json.long("quizId") == quizId && it.json.long("studentId") == studentId }

    /** A word bank and a right-hand column in alphabetical order, so their order gives no answer away. */
    private fun bank(data: JsonObject): List<String> =
        (data["answers"]?.jsonArray.orEmpty().mapNotNull { it.jsonArray.firstOrNull()?.jsonPrimitive?.content } +
            data["extras"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content }).sorted()

    private fun lefts(data: JsonObject) = data["pairs"]?.jsonArray.orEmpty().map { (it as JsonObject).str("left").orEmpty() }
    private fun rights(data: JsonObject) = data["pairs"]?.jsonArray.orEmpty().map { (it as JsonObject).str("right").orEmpty() }.sorted()

    /** A question as the student plays it: without its answer. */
    private fun played(q: JsonObject): JsonObject = buildJsonObject {
        val data = (q.obj("data") ?: JsonObject(emptyMap()))
        put("questionId", q["questionId"]!!); put("type", q["type"]!!); put("question", q["question"]!!)
        when (q.str("type")) {
            "mcq" -> put("options", data["options"] ?: JsonArray(emptyList()))
            "fill" -> {
                put("blanks", JsonPrimitive(data["answers"]?.jsonArray.orEmpty().size))
                put("bank", JsonArray(bank(data).map(::JsonPrimitive)))
            }
            "match" -> {
                put("left", JsonArray(lefts(data).map(::JsonPrimitive)))
                put("right", JsonArray(rights(data).map(::JsonPrimitive)))
            }
        }
    }

    internal fun attempt(quiz: JsonObject, a: JsonObject, now: Long): JsonObject = buildJsonObject {
        for (k in listOf("attemptId", "attemptNo", "quizId", "startedAt", "deadline")) a[k]?.let { put(k, it) }
        for (k in listOf("title", "subject", "mode", "passPct")) quiz[k]?.let { put(k, it) }
        put("serverNow", JsonPrimitive(now))
        put("isRetry", JsonPrimitive((a.long("attemptNo") ?: 1) > 1))
        put("questions", JsonArray(questions(quiz).map(::played)))
        val test = quiz.str("mode") == "test"
        put("answered", JsonObject(a.obj("answers").orEmpty().mapNotNull { (id, given) ->
            questions(quiz).firstOrNull { it.long("questionId").toString() == id }?.let { id to feedback(it, given as JsonObject, test) }
        }.toMap()))
    }

    private fun norm(s: String?) = s.orEmpty().trim().lowercase()

    /** Whether [given] answers [q]: the right choice, the right true/false, each blank one of its words, each pair matched. */
    private fun correct(q: JsonObject, given: JsonObject): Boolean {
        val data = (q.obj("data") ?: JsonObject(emptyMap()))
        return when (q.str("type")) {
            "tf" -> given["value"]?.jsonPrimitive?.booleanOrNull == data["answer"]?.jsonPrimitive?.booleanOrNull
            "fill" -> {
                val answers = data["answers"]?.jsonArray.orEmpty().map { b -> b.jsonArray.map { norm(it.jsonPrimitive.content) } }
                val words = given["words"]?.jsonArray.orEmpty().map { norm(it.jsonPrimitive.content) }
                words.size == answers.size && answers.indices.all { words[it] in answers[it] }
            }
            "match" -> {
                val right = rights(data)
                val wanted = data["pairs"]?.jsonArray.orEmpty().map { (it as JsonObject).str("right").orEmpty() }
                val pairs = given["pairs"]?.jsonArray.orEmpty().map { (it as? JsonPrimitive)?.intOrNull }
                pairs.size == wanted.size && wanted.indices.all { i -> pairs[i]?.let { right.getOrNull(it) } == wanted[i] }
            }
            else -> given["choice"]?.jsonPrimitive?.intOrNull.let { it != null && it == data["correctIndex"]?.jsonPrimitive?.intOrNull }
        }
    }

    private fun reveal(q: JsonObject): JsonObject = buildJsonObject {
        val data = (q.obj("data") ?: JsonObject(emptyMap()))
        when (q.str("type")) {
            "tf" -> put("answer", data["answer"] ?: JsonNull)
            "fill" -> put("answers", JsonArray(data["answers"]?.jsonArray.orEmpty().map { it.jsonArray.first() }))
            "match" -> put("pairs", JsonArray(rights(data).let { r -> data["pairs"]!!.jsonArray.map { p -> JsonPrimitive(r.indexOf((p as JsonObject).str("right"))) } }))
            else -> put("correctIndex", data["correctIndex"] ?: JsonNull)
        }
    }

    /** The mark of one answer; a test keeps it hidden until the result. */
    internal fun feedback(q: JsonObject, given: JsonObject, test: Boolean): JsonObject = buildJsonObject {
        put("questionId", q["questionId"]!!); put("saved", JsonPrimitive(true)); put("answer", given)
        if (!test) {
            put("correct", JsonPrimitive(correct(q, given))); put("reveal", reveal(q))
            q["explanation"]?.let { put("explanation", it) }
        }
    }

    internal fun outcome(quiz: JsonObject, a: JsonObject): JsonObject {
        val answers = a.obj("answers").orEmpty()
        val qs = questions(quiz)
        val right = qs.filter { q -> answers[q.long("questionId").toString()]?.let { correct(q, it as JsonObject) } == true }
        val score = right.sumOf { it.long("marks")?.toInt() ?: 1 }
        val total = qs.sumOf { it.long("marks")?.toInt() ?: 1 }
        val pct = if (total == 0) 0 else score * 100 / total
        val passPct = quiz.long("passPct")?.toInt() ?: 60
        return buildJsonObject {
            for (k in listOf("attemptId", "attemptNo", "quizId", "submittedAt")) a[k]?.let { put(k, it) }
            for (k in listOf("title", "mode", "status", "showRanking")) quiz[k]?.let { put(k, it) }
            put("passPct", JsonPrimitive(passPct)); put("score", JsonPrimitive(score)); put("total", JsonPrimitive(total))
            put("pct", JsonPrimitive(pct)); put("correctCount", JsonPrimitive(right.size)); put("questionCount", JsonPrimitive(qs.size))
            put("passed", JsonPrimitive(pct >= passPct))
            put("stars", JsonPrimitive(when { pct >= 90 -> 3; pct >= passPct -> 2; else -> 1 }))
            put("xp", JsonPrimitive(right.size * 10))
            put("durationSec", JsonPrimitive(((a.long("submittedAt") ?: 0) - (a.long("startedAt") ?: 0)).toInt().coerceAtLeast(0)))
            put("missedCount", JsonPrimitive(qs.size - right.size))
            put("canRetry", JsonPrimitive(quiz.str("mode") != "test" && quiz.str("status") == "live"))
            put("questions", JsonArray(qs.map { q ->
                val given = answers[q.long("questionId").toString()] as? JsonObject
                played(q).with("marks" to JsonPrimitive(q.long("marks") ?: 1), "answered" to JsonPrimitive(given != null),
                    "correct" to JsonPrimitive(given?.let { correct(q, it) } ?: false), "answer" to (given ?: JsonNull),
                    "reveal" to reveal(q), "explanation" to (q["explanation"] ?: JsonNull))
            }))
        }
    }

    /** Each student's submitted attempts at a quiz, oldest first. */
    private fun finished(inst: Institute, quizId: Long): Map<Long, List<JsonObject>> = inst.table("quizAttempts").values.map { it.json }
        .filter { it.long("quizId") == quizId && it.long("submittedAt") != null }.groupBy { it.long("studentId")!! }

    /** Who played (their last submitted attempt's outcome), who didn't, and how each question went. */
    private fun results(inst: Institute, quiz: JsonObject): JsonObject {
        val id = quiz.long("quizId")!!
        val byStudent = finished(inst, id)
        val targets = audience(inst, quiz) + byStudent.keys
        val outcomes = byStudent.mapValues { (_, tries) -> outcome(quiz, tries.last()) }
        fun student(sid: Long) = inst.table("students")[sid]?.json
        val lastAnswers = byStudent.values.map { it.last().obj("answers").orEmpty() }
        return buildJsonObject {
            put("quiz", shown(inst, quiz)); put("targetCount", JsonPrimitive(targets.size)); put("playedCount", JsonPrimitive(byStudent.size))
            put("passedCount", JsonPrimitive(outcomes.values.count { it["passed"] == JsonPrimitive(true) }))
            put("avgPct", JsonPrimitive(outcomes.values.map { it.long("pct")!! }.takeIf { it.isNotEmpty() }?.average()?.toInt()))
            put("played", JsonArray(byStudent.map { (sid, tries) ->
                val o = outcomes[sid]!!
                buildJsonObject {
                    put("studentId", JsonPrimitive(sid)); put("name", JsonPrimitive(student(sid)?.str("name").orEmpty())); put("pic", JsonPrimitive(student(sid)?.str("pic")))
                    for (k in listOf("score", "total", "pct", "passed", "durationSec", "submittedAt")) put(k, o[k]!!)
                    put("attempts", JsonPrimitive(tries.size)); put("leftAppCount", JsonPrimitive(tries.sumOf { it.long("leftAppCount") ?: 0 }))
                }
            }.sortedByDescending { it.long("pct") }))
            val started = inst.table("quizAttempts").values.map { it.json }.filter { it.long("quizId") == id }.mapNotNull { it.long("studentId") }.toSet()
            put("notPlayed", JsonArray((targets - byStudent.keys).map { sid ->
                buildJsonObject {
                    put("studentId", JsonPrimitive(sid)); put("name", JsonPrimitive(student(sid)?.str("name").orEmpty()))
                    put("pic", JsonPrimitive(student(sid)?.str("pic"))); put("started", JsonPrimitive(sid in started))
                }
            }))
            put("questions", JsonArray(questions(quiz).map { q ->
                val given = lastAnswers.mapNotNull { it[q.long("questionId").toString()] as? JsonObject }
                val wrong = given.filter { !correct(q, it) }
                // The most given wrong choice, named for a choice question.
                val common = wrong.mapNotNull { it["choice"]?.jsonPrimitive?.intOrNull }.groupingBy { it }.eachCount().maxByOrNull { it.value }
                buildJsonObject {
                    put("questionId", q["questionId"]!!); put("type", q["type"]!!); put("question", q["question"]!!)
                    put("answered", JsonPrimitive(given.size))
                    put("correctPct", JsonPrimitive(if (given.isEmpty()) null else (given.size - wrong.size) * 100 / given.size))
                    put("commonWrong", JsonPrimitive(common?.let { (c, _) -> q.obj("data")?.get("options")?.jsonArray?.getOrNull(c)?.jsonPrimitive?.content }))
                    put("commonWrongCount", JsonPrimitive(common?.value ?: 0))
                }
            }))
        }
    }

    /**
     * Writes a quiz's results into the exams once: one exam a batch it went to (marked out of the quiz's total, the
     * pass mark its pass percent), each of the batch's students marked with their last score, absent when they didn't play.
     */
    private fun postToExams(inst: Institute, q: Row, now: Long): JsonElement {
        if (q.json.long("examPostedAt") != null) throw Refused("This quiz is already in the exams")
        val byStudent = finished(inst, q.id).mapValues { (_, tries) -> outcome(q.json, tries.last()) }
        if (byStudent.isEmpty()) throw Refused("No one has played this quiz yet")
        val targets = audience(inst, q.json) + byStudent.keys
        val relations = inst.table("batchStudentRelations").values.map { it.json }.filter { it.long("studentId") in targets }
        val batches = (if (q.json.str("targetType") == "all") relations.mapNotNull { it.long("batchId") }
            else q.json["batchIds"]?.jsonArray.orEmpty().mapNotNull { (it as? JsonPrimitive)?.intOrNull?.toLong() }).distinct()
        val total = questions(q.json).sumOf { it.long("marks") ?: 1 }
        val containers = Tables.of("examContainers")!!
        val exams = Tables.of("exam")!!
        var marked = 0
        for (batchId in batches) {
            val cid = store.nextId(containers.name)
            store.put(inst, containers, cid, buildJsonObject {
                put("batchId", JsonPrimitive(batchId)); put("examDate", JsonPrimitive(today().toString()))
                put("examTopic", JsonPrimitive(q.json.str("title"))); put("examMaxMarks", JsonPrimitive(total.toDouble()))
                put("passingMarks", JsonPrimitive(total * (q.json.long("passPct") ?: 60) / 100.0)); put("adminId", JsonPrimitive(inst.adminId))
            }, now)
            for (sid in relations.filter { it.long("batchId") == batchId }.mapNotNull { it.long("studentId") }.distinct()) {
                val o = byStudent[sid]
                store.put(inst, exams, store.nextId(exams.name), buildJsonObject {
                    put("examContainerId", JsonPrimitive(cid)); put("batchId", JsonPrimitive(batchId)); put("studentId", JsonPrimitive(sid))
                    put("examMarks", JsonPrimitive((o?.long("score") ?: 0).toDouble())); put("isPresent", JsonPrimitive(if (o != null) 1 else 0))
                    put("remarks", JsonNull); put("adminId", JsonPrimitive(inst.adminId))
                }, now)
                marked++
            }
        }
        inst.table("quizzes")[q.id] = Row(q.id, now, q.json.with("examPostedAt" to JsonPrimitive(now)))
        return envelope(buildJsonObject {
            put("exams", JsonPrimitive(batches.size)); put("students", JsonPrimitive(marked)); put("examPostedAt", JsonPrimitive(now))
        })
    }

    /** The quizzes a student is given, each with where they stand, and their XP and streak of days played. */
    private fun studentList(inst: Institute, studentId: Long, now: Long): JsonElement {
        val mine = inst.table("quizAttempts").values.map { it.json }.filter { it.long("studentId") == studentId }
        val cards = inst.table("quizzes").values.map { it.json }
            .filter { it.str("status") != "draft" && studentId in audience(inst, it) }.map { q ->
                val tries = mine.filter { it.long("quizId") == q.long("quizId") }
                val done = tries.filter { it.long("submittedAt") != null }.map { outcome(q, it) }
                val state = when {
                    done.isNotEmpty() -> "done"
                    tries.isNotEmpty() && q.str("status") == "live" -> "in_progress"
                    q.str("status") == "live" -> "new"
                    else -> "missed"
                }
                val shown = shown(inst, q)
                buildJsonObject {
                    for (k in listOf("quizId", "title", "subject", "mode", "status", "closesAt", "timeLimitSec", "questionCount", "passPct", "publishedAt", "showRanking"))
                        shown[k]?.let { put(k, it) }
                    put("state", JsonPrimitive(state)); put("attempts", JsonPrimitive(done.size))
                    put("firstPct", done.firstOrNull()?.get("pct") ?: JsonNull); put("bestPct", JsonPrimitive(done.maxOfOrNull { it.long("pct")!! }))
                    put("stars", JsonPrimitive(done.maxOfOrNull { it.long("stars")!! })); put("xp", JsonPrimitive(done.sumOf { it.long("xp")!! }))
                    put("canRetry", JsonPrimitive(done.lastOrNull()?.get("canRetry") == JsonPrimitive(true)))
                    put("resultReady", JsonPrimitive(done.isNotEmpty()))
                }
            }.sortedByDescending { it.long("publishedAt") ?: 0 }
        val days = mine.mapNotNull { it.long("submittedAt") }.map { day(it) }.toSortedSet()
        val today = day(now)
        // The streak runs back from today, or from yesterday while today is not yet played.
        var streak = 0
        var d = if (today in days) today else today - 1
        while (d in days) { streak++; d-- }
        var best = 0; var run = 0; var prev = Long.MIN_VALUE
        for (d in days) { run = if (d == prev + 1) run + 1 else 1; best = maxOf(best, run); prev = d }
        return envelope(buildJsonObject {
            put("quizzes", JsonArray(cards)); put("newCount", JsonPrimitive(cards.count { it.str("state") == "new" }))
            put("stats", buildJsonObject {
                put("xpTotal", JsonPrimitive(xp(inst, studentId, 0))); put("xpWeek", JsonPrimitive(xp(inst, studentId, weekStart(now))))
                put("streak", JsonPrimitive(streak)); put("bestStreak", JsonPrimitive(best)); put("playedToday", JsonPrimitive(today in days))
                put("quizzesDone", JsonPrimitive(cards.count { it.str("state") == "done" }))
            })
        })
    }

    private fun day(epochSeconds: Long): Long = java.time.Instant.ofEpochSecond(epochSeconds).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toEpochDay()

    /** The start (epoch seconds) of the week that [now] is in, Monday first. */
    private fun weekStart(now: Long): Long = java.time.LocalDate.ofEpochDay(day(now)).with(java.time.DayOfWeek.MONDAY)
        .atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond()

    /** A student's XP from quizzes submitted since [since]: each submitted attempt's. */
    private fun xp(inst: Institute, studentId: Long, since: Long, quizId: Long? = null): Int = inst.table("quizAttempts").values.map { it.json }
        .filter { it.long("studentId") == studentId && (it.long("submittedAt") ?: -1) >= since && (quizId == null || it.long("quizId") == quizId) }
        .sumOf { a -> inst.table("quizzes")[a.long("quizId")]?.let { outcome(it.json, a).long("xp")!!.toInt() } ?: 0 }

    /** This week's XP ranking among the institute's students (or one quiz's players), with where [studentId] stands. */
    private fun board(inst: Institute, studentId: Long, quizId: Long?, now: Long): JsonElement {
        val since = if (quizId == null) weekStart(now) else 0
        val players = inst.table("quizAttempts").values.map { it.json }
            .filter { it.long("submittedAt") != null && (quizId == null || it.long("quizId") == quizId) }.mapNotNull { it.long("studentId") }.toSet()
        val ranked = players.map { it to xp(inst, it, since, quizId) }.filter { it.second > 0 || it.first == studentId }.sortedByDescending { it.second }
        val rows = ranked.mapIndexed { i, (sid, xp) ->
            buildJsonObject {
                put("name", JsonPrimitive(inst.table("students")[sid]?.json?.str("name").orEmpty())); put("pic", JsonPrimitive(inst.table("students")[sid]?.json?.str("pic")))
                put("xp", JsonPrimitive(xp)); put("rank", JsonPrimitive(i + 1)); put("isMe", JsonPrimitive(sid == studentId))
            }
        }
        val me = ranked.indexOfFirst { it.first == studentId }
        return envelope(buildJsonObject {
            put("weekStart", JsonPrimitive(since)); put("players", JsonPrimitive(ranked.size)); put("top", JsonArray(rows.take(10)))
            put("me", if (me < 0) JsonNull else buildJsonObject {
                put("rank", JsonPrimitive(me + 1)); put("xp", JsonPrimitive(ranked[me].second))
                put("gapToNext", JsonPrimitive(if (me == 0) 0 else ranked[me - 1].second - ranked[me].second))
                put("nextName", JsonPrimitive(if (me == 0) null else rows[me - 1].str("name")))
            })
        })
    }
}
