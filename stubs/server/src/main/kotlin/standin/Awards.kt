// Stand-in for the backend's awards (awards/*): the institute's badges, and the badges given to
// students. Kept per institute in the store's "awardBadges" and "studentAwards" rows.
package standin

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.longOrNull

class Awards(private val store: Store) {

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        val badges = inst.table("awardBadges")
        val given = inst.table("studentAwards")
        return when (call) {
            "badges" -> envelope(JsonArray(badges.values.map { badge(inst, it) }))
            "badges/save" -> {
                val data = body.obj("data") ?: throw Refused("No badge in the request")
                val name = data.str("name")?.trim().orEmpty()
                if (name.isEmpty()) throw Refused("Give the badge a name")
                val id = data.long("awardBadgeId")?.also { if (!badges.containsKey(it)) throw Refused("No such badge") }
                    ?: store.nextId("awardBadges")
                badges[id] = Row(id, now, buildJsonObject {
                    put("awardBadgeId", JsonPrimitive(id)); put("iconId", JsonPrimitive(data.long("iconId") ?: 0)); put("name", JsonPrimitive(name))
                })
                envelope(badge(inst, badges[id]!!))
            }
            "badges/delete" -> {
                val id = body.long("awardBadgeId")
                badges.remove(id) ?: throw Refused("No such badge")
                given.values.removeIf { it.json.long("awardBadgeId") == id }
                envelope(JsonPrimitive(true))
            }
            "give" -> {
                val badgeId = body.long("awardBadgeId")?.takeIf { badges.containsKey(it) } ?: throw Refused("No such badge")
                val students = body["studentIds"]?.jsonArray.orEmpty().mapNotNull { (it as? JsonPrimitive)?.longOrNull }
                    .distinct().filter { inst.table("students").containsKey(it) }
                if (students.isEmpty()) throw Refused("Pick at least one student")
                for (sid in students) {
                    val id = store.nextId("studentAwards")
                    given[id] = Row(id, now, buildJsonObject {
                        put("studentAwardId", JsonPrimitive(id)); put("awardBadgeId", JsonPrimitive(badgeId)); put("studentId", JsonPrimitive(sid))
                        put("awardedOn", JsonPrimitive(body.str("awardedOn") ?: LocalDate.now().toString()))
                        put("note", JsonPrimitive(body.str("note"))); put("givenByStaffId", JsonPrimitive(body.long("staffId")))
                    })
                }
                envelope(buildJsonObject { put("given", JsonPrimitive(students.size)) })
            }
            "revoke" -> {
                given.remove(body.long("studentAwardId")) ?: throw Refused("No such award")
                envelope(JsonPrimitive(true))
            }
            "student" -> {
                val mine = given.values.map { it.json }.filter { it.long("studentId") == body.long("studentId") }
                envelope(buildJsonObject {
                    put("total", JsonPrimitive(mine.size))
                    put("badges", JsonArray(mine.groupBy { it.long("awardBadgeId") }.mapNotNull { (badgeId, awards) ->
                        val b = badges[badgeId]?.json ?: return@mapNotNull null
                        val newest = awards.sortedByDescending { it.str("awardedOn") }
                        b.with("count" to JsonPrimitive(awards.size), "lastAwardedOn" to newest.first()["awardedOn"]!!,
                            "awards" to JsonArray(newest.map { a ->
                                val staff = a.long("givenByStaffId")?.let { inst.table("staff")[it]?.json?.str("name") }
                                a.with("givenByName" to JsonPrimitive(staff ?: inst.admin.str("name")))
                            }))
                    }.sortedByDescending { it.str("lastAwardedOn") }))
                })
            }
            else -> null
        }
    }

    private fun badge(inst: Institute, row: Row): JsonObject =
        row.json.with("timesGiven" to JsonPrimitive(inst.table("studentAwards").values.count { it.json.long("awardBadgeId") == row.id }))
}
