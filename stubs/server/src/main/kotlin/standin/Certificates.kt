// Stand-in for the backend's certificates (certificates/*): numbered certificates issued to students,
// the institute's list and a student's own (those marked to be shown in the app). Kept per institute
// in the store's "certificates" rows. designs answers a small catalogue of plain designs, one for each
// institute type: page colours and text boxes only, no artwork.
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
            "designs" -> envelope(buildJsonObject { put("version", JsonPrimitive(1)); put("designs", designs) })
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

    /**
     * The catalogue: per institute type (as the app's InstituteType names it) one design of its first kind, its paper, accent
     * and ink colours, font set, the main text box and two signature boxes, labelled with every occasion the app offers.
     * Kept small: the app stores the whole catalogue as one setting.
     */
    private val designs = JsonArray(listOf(
        listOf("COACHING", "Classic blue", "completed", "T2", "#FFFDF7", "#1F4E9C", "#16325C", "Formal"),
        listOf("SCHOOL", "Royal maroon", "completed", "T1", "#FFF9F0", "#8C1C3A", "#5A1024", "Traditional"),
        listOf("MUSIC_ACADEMY", "Violet stage", "level", "T2", "#FAF6FF", "#6A3FB5", "#3B1F6E", "Modern"),
        listOf("SPORTS_ACADEMY", "Green field", "participation", "T5", "#F3FBF4", "#1F8A4C", "#0F4D2A", "Colourful"),
        listOf("DANCE_ACADEMY", "Rose", "level", "T3", "#FFF5F8", "#C2185B", "#6D0F36", "Colourful"),
        listOf("MARTIAL_ARTS", "Night gold", "level", "T5", "#1E1E24", "#D4AF37", "#F2D98A", "Premium-gold"),
        listOf("STUDY_HALL", "Slate", "award", "T4", "#F5F7FA", "#37474F", "#1C2A33", "Minimal"),
        listOf("COMPUTER_INSTITUTE", "Modern teal", "completed", "T4", "#F2FBFB", "#00838F", "#0B4F57", "Modern"),
    ).map { d ->
        val (type, name, kind, fonts, paper) = d
        val (accent, ink, style) = d.drop(5)
        fun box(x: Int, y: Int, w: Int, h: Int) = buildJsonObject {
            put("x", JsonPrimitive(x)); put("y", JsonPrimitive(y)); put("w", JsonPrimitive(w)); put("h", JsonPrimitive(h))
        }
        buildJsonObject {
            put("id", JsonPrimitive(type.lowercase() + "-plain")); put("type", JsonPrimitive(type)); put("name", JsonPrimitive(name))
            put("labels", JsonArray((listOf("Award", "Merit", "Completion", "Participation", "Level/Grade", "Belt", "Attendance", "Event",
                "Best student", "Welcome/Admission", style)).map { JsonPrimitive(it) }))
            put("kind", JsonPrimitive(kind)); put("titleEn", JsonPrimitive(name)); put("fonts", JsonPrimitive(fonts))
            put("paper", JsonPrimitive(paper)); put("accent", JsonPrimitive(accent)); put("ink", JsonPrimitive(ink))
            put("dark", JsonPrimitive(type == "MARTIAL_ARTS"))
            put("main", box(160, 120, 803, 500)); put("left", box(120, 620, 320, 110)); put("right", box(683, 620, 320, 110))
        }
    })

    /** Whether the design data (an object, or the text of one) lets the student see it in the app: yes unless "shown" is false. */
    private fun shown(e: JsonElement?): Boolean {
        val o = e as? JsonObject ?: (e as? JsonPrimitive)?.let { runCatching { Json.parseToJsonElement(it.content) as? JsonObject }.getOrNull() }
        return (o?.get("shown") as? JsonPrimitive)?.content != "false"
    }
}
