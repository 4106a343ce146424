// Stand-in for the backend's "signed up by mistake" check (staffMistake/*): whether a mobile number that
// is about to open, or has just opened, an institute of its own already belongs to a staff member or a
// student's family of another institute, so the app can offer to sign in there instead. Before sign-up
// (no session) the other institute's code is shown masked; to a signed-in owner it is shown in full.
package standin

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class Members(private val store: Store, private val backend: Backend) {

    fun post(call: String, body: JsonObject): JsonElement? = when (call) {
        "signUpCheck" -> match(body.str("mobileNumber"), body.str("instituteName"), null, masked = true)
        "mine" -> backend.session(body).let { inst -> match(inst.admin.str("phoneNumber"), inst.admin.str("instituteName"), inst, masked = false) }
        else -> null
    }

    private fun match(mobile: String?, name: String?, own: Institute?, masked: Boolean): JsonElement {
        val number = mobile?.filter { it.isDigit() }?.takeLast(10).orEmpty()
        fun same(v: String?) = number.length >= 6 && v?.filter { it.isDigit() }?.takeLast(10) == number
        val found = store.institutes.values.filter { it !== own }.mapNotNull { inst ->
            val staff = inst.table("staff").values.any { same(it.json.str("mobile")) || same(it.json.str("mobile2")) }
            val student = inst.table("students").values.any { same(it.json.str("mobileW")) || same(it.json.str("mobileT")) }
            when {
                staff && student -> inst to "both"
                staff -> inst to "staff"
                student -> inst to "student"
                else -> null
            }
        }.sortedByDescending { (inst, _) -> inst.admin.str("instituteName").equals(name?.trim(), ignoreCase = true) }.firstOrNull()
        return envelope(buildJsonObject {
            put("match", JsonPrimitive(found != null))
            if (found != null) {
                val (inst, kind) = found
                put("instituteName", JsonPrimitive(inst.admin.str("instituteName")))
                if (masked) put("maskedCode", JsonPrimitive(inst.code.take(2) + "*".repeat(inst.code.length - 2)))
                else put("instituteCode", JsonPrimitive(inst.code))
                put("kind", JsonPrimitive(kind))
            }
        })
    }
}
