// Stand-in for the backend's device calls (device/*): the app's daily device report (the facts it sends,
// one row per device and account, the newest kept) and its usage log uploads (device/activity/v2 for a
// signed-in institute's accounts, device/activity/guest for a device not signed in), kept as sent, one row a
// day and device. It keeps collecting ({collect: true}).
package standin

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class Devices(private val store: Store, private val backend: Backend) {

    /** Usage logs of devices not signed in, by day and device key. */
    private val guests = HashMap<Pair<String, String>, JsonObject>()

    fun post(call: String, body: JsonObject, now: Long): JsonElement? = when (call) {
        "report" -> {
            val inst = backend.session(body)
            val rows = inst.table("deviceReports")
            val old = rows.values.firstOrNull { it.json.str("deviceKey") == body.str("deviceKey") && it.json.str("role") == body.str("role") && it.json.long("accountId") == body.long("accountId") }
            val id = old?.id ?: store.nextId("deviceReports")
            rows[id] = Row(id, now, JsonObject(body - "instituteCode").with("reportedAt" to JsonPrimitive(now)))
            envelope(JsonPrimitive(true))
        }
        "activity/v2" -> {
            val inst = backend.session(body)
            if (body.str("day").isNullOrEmpty()) throw Refused("No day in the upload")
            val rows = inst.table("deviceActivity")
            val old = rows.values.firstOrNull { it.json.str("day") == body.str("day") && it.json.str("deviceKey") == body.str("deviceKey") }
            val id = old?.id ?: store.nextId("deviceActivity")
            rows[id] = Row(id, now, JsonObject(body - "instituteCode"))
            collecting()
        }
        "activity/guest" -> {
            val day = body.str("day") ?: throw Refused("No day in the upload")
            guests[day to body.str("deviceKey").orEmpty()] = body
            collecting()
        }
        else -> null
    }

    private fun collecting() = envelope(buildJsonObject { put("collect", JsonPrimitive(true)) })
}
