// Stand-in for the backend's set-up checklist (growth/activation): a new institute's first steps, each
// read from its own rows (a batch, students, days of attendance marked, a fee collected, parents who use
// the student app). Rewards are not given here: no step adds days, and the plan's expiry is only shown.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class Activation {

    fun status(inst: Institute): JsonElement {
        fun count(table: String) = inst.table(table).values.size
        val steps = listOf(
            Triple("batch", count("batches"), 1),
            Triple("students", inst.table("students").values.count { it.json.long("status") == 1L }, 5),
            Triple("attendance", inst.table("attendance").values.mapNotNull { it.json.str("attendanceDate")?.take(10) }.toSet().size, 3),
            Triple("fee", count("feePayments"), 1),
            Triple("parents", inst.table("students").values.count { it.json["lastSeen"].let { s -> s != null && s != JsonNull } }, 3),
        )
        return envelope(buildJsonObject {
            put("rewardsEligible", JsonPrimitive(false))
            put("steps", JsonArray(steps.map { (key, progress, target) ->
                buildJsonObject {
                    put("key", JsonPrimitive(key)); put("done", JsonPrimitive(progress >= target))
                    put("progress", JsonPrimitive(progress.coerceAtMost(target))); put("target", JsonPrimitive(target))
                }
            }))
            put("expiryDate", inst.admin["expiryDate"] ?: JsonNull)
            put("allDone", JsonPrimitive(steps.all { (_, progress, target) -> progress >= target }))
        })
    }
}
