// Stand-in for the backend's growth counts (growth/*): which students' families use the student app
// (a student counts once the student app has reported a last-seen time for them). It holds no other
// institutes to compare with, so benchmarks answer that none are available.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class Growth {

    fun post(inst: Institute, call: String): JsonElement? = when (call) {
        "parentsConnected" -> {
            val students = inst.table("students").values
            val connected = students.filter { it.json["lastSeen"].let { s -> s != null && s != JsonNull } }.map { it.id }
            envelope(buildJsonObject {
                put("total", JsonPrimitive(students.size)); put("connected", JsonPrimitive(connected.size))
                put("connectedStudentIds", JsonArray(connected.map { JsonPrimitive(it) }))
            })
        }
        "benchmarks" -> envelope(buildJsonObject { put("available", JsonPrimitive(false)) })
        else -> null
    }
}
