// Stand-in for the backend's feature board (featureRequest/*) and its opinion card (featureOpinion/* and
// featureRequest/opinion/*). Each institute's requests, votes, comments and opinion answers are kept in its
// own rows; the board that institutes see is all institutes' feature requests (a bug report is seen only by
// the institute that sent it). An institute has ten votes for requests still open; its vote counts once.
// The opinion card asks a member, at most once a day, whether the most-voted open request of another
// institute that they have not answered would help them; "don't ask" stops it for that member.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class FeatureBoard(private val store: Store) {
    private val voteBudget = 10
    private val closed = setOf("shipped", "rejected", "duplicate")

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? = when (call) {
        "list" -> list(inst, body)
        "get" -> {
            val request = request(body.long("featureRequestId"))?.takeIf { visible(inst, it) } ?: throw Refused("No such feature request")
            envelope(buildJsonObject {
                put("request", dto(inst, request)); put("voteBudget", JsonPrimitive(voteBudget)); put("remainingVotes", JsonPrimitive(remaining(inst)))
            })
        }
        "search" -> {
            val words = body.str("q")?.lowercase()?.split(Regex("\\W+"))?.filter { it.length >= 3 }.orEmpty()
            val found = board(inst).filter { r -> r.json.str("type") == "feature" && words.any { it in r.json.str("title").orEmpty().lowercase() } }
            envelope(buildJsonObject {
                put("requests", JsonArray(found.sortedByDescending { votes(it.id) }.take(5).map { r ->
                    buildJsonObject {
                        put("featureRequestId", JsonPrimitive(r.id)); put("title", r.json["title"]!!)
                        put("status", r.json["status"]!!); put("voteCount", JsonPrimitive(votes(r.id)))
                    }
                }))
            })
        }
        "create" -> {
            val title = body.str("title")?.trim().orEmpty()
            if (title.isEmpty()) throw Refused("Give the request a title")
            val type = body.str("type") ?: "feature"
            if (type != "feature" && type != "bug") throw Refused("Unknown type $type")
            val id = store.nextId("featureRequests")
            inst.table("featureRequests")[id] = Row(id, now, buildJsonObject {
                put("featureRequestId", JsonPrimitive(id)); put("title", JsonPrimitive(title))
                put("description", JsonPrimitive(body.str("description"))); put("status", JsonPrimitive("open"))
                put("category", JsonPrimitive(body.str("category") ?: "other")); put("type", JsonPrimitive(type))
                for (key in listOf("appVersion", "platform", "instituteType")) put(key, body[key] ?: JsonNull)
                put("audience", JsonPrimitive(body.str("audience") ?: "admin")); put("createdAt", JsonPrimitive(now))
            })
            envelope(buildJsonObject { put("featureRequestId", JsonPrimitive(id)) })
        }
        "vote" -> {
            val request = request(body.long("featureRequestId"))?.takeIf { visible(inst, it) } ?: throw Refused("No such feature request")
            val mine = inst.table("featureVotes")
            val old = mine.values.firstOrNull { it.json.long("featureRequestId") == request.id }
            if (old != null) mine.remove(old.id) else {
                if (request.json.str("status") in closed) throw Refused("This request is closed for votes")
                if (remaining(inst) <= 0) throw Refused("You have used all your votes; take one back to vote again")
                val id = store.nextId("featureVotes")
                mine[id] = Row(id, now, buildJsonObject { put("featureRequestId", JsonPrimitive(request.id)); put("votedAt", JsonPrimitive(now)) })
            }
            envelope(buildJsonObject {
                put("featureRequestId", JsonPrimitive(request.id)); put("votedByMe", JsonPrimitive(old == null))
                put("voteCount", JsonPrimitive(votes(request.id))); put("remainingVotes", JsonPrimitive(remaining(inst)))
            })
        }
        "comments" -> {
            val id = body.long("featureRequestId")
            val all = store.institutes.values.flatMap { it.table("featureComments").values }.filter { it.json.long("featureRequestId") == id }
            val page = all.sortedBy { it.id }.drop((body.long("offset") ?: 0).toInt()).take((body.long("limit") ?: 50).toInt())
            envelope(buildJsonObject { put("comments", JsonArray(page.map { it.json })) })
        }
        "comment" -> {
            val request = request(body.long("featureRequestId"))?.takeIf { visible(inst, it) } ?: throw Refused("No such feature request")
            val text = body.str("text")?.trim().orEmpty()
            if (text.isEmpty()) throw Refused("Write a comment first")
            val id = store.nextId("featureComments")
            inst.table("featureComments")[id] = Row(id, now, buildJsonObject {
                put("featureCommentId", JsonPrimitive(id)); put("featureRequestId", JsonPrimitive(request.id))
                put("authorName", JsonPrimitive(inst.admin.str("instituteName") ?: inst.admin.str("name")))
                put("text", JsonPrimitive(text)); put("isTeam", JsonPrimitive(false)); put("createdAt", JsonPrimitive(now))
            })
            envelope(buildJsonObject { put("ok", JsonPrimitive(true)) })
        }
        "opinion/today", "getToday" -> envelope(buildJsonObject { put("ask", ask(inst, body.long("staffId") ?: 0) ?: JsonNull) })
        "opinion/answer", "answer" -> {
            val request = request(body.long("askId"))?.takeIf { visible(inst, it) } ?: throw Refused("No such question")
            val answer = body.str("answer")
            if (answer !in setOf("need", "nice", "not_for_me", "closed")) throw Refused("Unknown answer $answer")
            val id = store.nextId("featureOpinions")
            inst.table("featureOpinions")[id] = Row(id, now, buildJsonObject {
                put("featureRequestId", JsonPrimitive(request.id)); put("staffId", JsonPrimitive(body.long("staffId") ?: 0))
                put("answer", JsonPrimitive(answer)); put("day", JsonPrimitive(today().toString()))
            })
            envelope(buildJsonObject { put("ok", JsonPrimitive(true)) })
        }
        "opinion/optOut", "optOut" -> {
            val id = store.nextId("featureOpinions")
            inst.table("featureOpinions")[id] = Row(id, now, buildJsonObject {
                put("staffId", JsonPrimitive(body.long("staffId") ?: 0)); put("answer", JsonPrimitive("opted_out")); put("day", JsonPrimitive(today().toString()))
            })
            envelope(buildJsonObject { put("ok", JsonPrimitive(true)) })
        }
        else -> null
    }

    /** All institutes' requests this institute may see: every feature request, and its own bug reports. */
    private fun board(inst: Institute): List<Row> =
        store.institutes.values.flatMap { it.table("featureRequests").values }.filter { visible(inst, it) }

    private fun visible(inst: Institute, request: Row) = request.json.str("type") != "bug" || inst.table("featureRequests").containsKey(request.id)

    private fun request(id: Long?): Row? = store.institutes.values.firstNotNullOfOrNull { it.table("featureRequests")[id] }

    private fun votes(id: Long, since: Long = 0): Int =
        store.institutes.values.sumOf { inst -> inst.table("featureVotes").values.count { it.json.long("featureRequestId") == id && it.lastModified >= since } }

    /** Votes left: the budget less this institute's votes on requests still open. */
    private fun remaining(inst: Institute): Int =
        voteBudget - inst.table("featureVotes").values.count { v -> request(v.json.long("featureRequestId"))?.json?.str("status") !in closed }

    private fun list(inst: Institute, body: JsonObject): JsonElement {
        val q = body.str("search")?.trim()?.lowercase()
        val week = System.currentTimeMillis() / 1000 - 7 * 86400
        val rows = board(inst).filter { r ->
            val j = r.json
            j.str("type") == (body.str("type") ?: "feature") && j.str("audience") == (body.str("audience") ?: "admin") &&
                body.str("status").let { it == null || j.str("status") == it } && body.str("category").let { it == null || j.str("category") == it } &&
                (q.isNullOrEmpty() || q in j.str("title").orEmpty().lowercase()) &&
                when (body.str("filter")) {
                    "my_votes" -> inst.table("featureVotes").values.any { it.json.long("featureRequestId") == r.id }
                    "my_requests" -> inst.table("featureRequests").containsKey(r.id)
                    else -> true
                }
        }
        val sorted = when (body.str("sort")) {
            "new" -> rows.sortedByDescending { it.id }
            "trending" -> rows.sortedWith(compareByDescending<Row> { votes(it.id, week) }.thenByDescending { it.id })
            else -> rows.sortedWith(compareByDescending<Row> { votes(it.id) }.thenByDescending { it.id })
        }
        val page = sorted.drop((body.long("offset") ?: 0).toInt()).let { r -> body.long("limit")?.let { r.take(it.toInt()) } ?: r }
        return envelope(buildJsonObject {
            put("voteBudget", JsonPrimitive(voteBudget)); put("remainingVotes", JsonPrimitive(remaining(inst)))
            put("requests", JsonArray(page.map { dto(inst, it) }))
        })
    }

    private fun dto(inst: Institute, r: Row): JsonObject = r.json.with(
        "voteCount" to JsonPrimitive(votes(r.id)),
        "votedByMe" to JsonPrimitive(inst.table("featureVotes").values.any { it.json.long("featureRequestId") == r.id }),
        "commentCount" to JsonPrimitive(store.institutes.values.sumOf { i -> i.table("featureComments").values.count { it.json.long("featureRequestId") == r.id } }),
    )

    /** Today's question for member [staffId] (0: the owner): none after "don't ask" or once answered today. */
    private fun ask(inst: Institute, staffId: Long): JsonObject? {
        val theirs = inst.table("featureOpinions").values.map { it.json }.filter { it.long("staffId") == staffId }
        if (theirs.any { it.str("answer") == "opted_out" || it.str("day") == today().toString() }) return null
        val answered = theirs.mapNotNull { it.long("featureRequestId") }.toSet()
        val request = store.institutes.values.filter { it !== inst }.flatMap { it.table("featureRequests").values }
            .filter { it.json.str("type") == "feature" && it.json.str("status") !in closed && it.id !in answered }
            .maxWithOrNull(compareBy<Row> { votes(it.id) }.thenBy { -it.id }) ?: return null
        return buildJsonObject {
            put("askId", JsonPrimitive(request.id)); put("featureRequestId", JsonPrimitive(request.id))
            put("text", JsonPrimitive("Would “${request.json.str("title")}” help your institute?"))
        }
    }
}
