// Stand-in for the backend's quizzes (quiz/*): the institute writes a quiz and its questions, publishes,
// closes and reopens it; a student starts an attempt, has each answer marked, submits and reads the
// result. Kept per institute in the store's "quizzes" and "quizAttempts" rows.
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
                student(inst, body)
                envelope(JsonPrimitive(true))
            }
            else -> null
        }
    }

    private fun save(inst: Institute, id: Long, now: Long, json: JsonObject): JsonObject {
        inst.table("quizzes")[id] = Row(id, now, json.with("updatedAt" to JsonPrimitive(now)))
        store.save()
        return shown(inst, inst.table("quizzes")[id]!!.json)
    }

    private fun questions(quiz: JsonObject): List<JsonObject> = quiz["questions"]?.jsonArray.orEmpty().map { it as JsonObject }

    /** The quiz's questions with [q] put in: in its own place when it has a known questionId, else at the end. */
    private fun upsertQuestion(quiz: JsonObject, q: JsonObject): List<JsonObject> {
        if (q.str("question").isNullOrBlank()) throw Refused("A question needs its text")
        val list = questions(quiz)
        val id = q.long("questionId")?.takeIf { old -> list.any { it.long("questionId") == old } }
        if (id != null) return list.map { if (it.long("questionId") == id) q else it }
        return list + q.with("questionId" to JsonPrimitive(store.nextId("quizQuestions")))
    }

    /** The quiz as the institute sees it, with its counts. */
    private fun shown(inst: Institute, quiz: JsonObject): JsonObject {
        val id = quiz.long("quizId")
        val done = inst.table("quizAttempts").values.map { it.json }.filter { it.long("quizId") == id && it.long("submittedAt") != null }
        return quiz.with(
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

    private fun attempt(quiz: JsonObject, a: JsonObject, now: Long): JsonObject = buildJsonObject {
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
    private fun feedback(q: JsonObject, given: JsonObject, test: Boolean): JsonObject = buildJsonObject {
        put("questionId", q["questionId"]!!); put("saved", JsonPrimitive(true)); put("answer", given)
        if (!test) {
            put("correct", JsonPrimitive(correct(q, given))); put("reveal", reveal(q))
            q["explanation"]?.let { put("explanation", it) }
        }
    }

    private fun outcome(quiz: JsonObject, a: JsonObject): JsonObject {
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
}
