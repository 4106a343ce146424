// Stand-in for the backend's invite-and-earn (referral/*): each institute's own invite code (made when it
// first opens the page), a new institute adding a friend's code (once, within the sign-up window, never its
// own, never on a demo), the friends who joined with a code and where an install came from. Rewards are not
// live here: no plan or trial date is ever changed, so every friend stays "joined" and no days are given.
package standin

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class Referrals(private val store: Store, private val demos: Demos) {
    private val signupWindowDays = 7L

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? = when (call) {
        "me" -> {
            val code = code(inst, now)
            val friends = store.institutes.values.mapNotNull { it.table("referralUsed")[1]?.json }.filter { it.long("ownerAdminId") == inst.adminId }
            val used = inst.table("referralUsed")[1]?.json
            envelope(buildJsonObject {
                put("code", JsonPrimitive(code)); put("link", JsonPrimitive("https://backend.example/invite/$code"))
                put("rewardsLive", JsonPrimitive(false))
                put("stats", buildJsonObject { put("joined", JsonPrimitive(friends.size)) })
                put("friends", JsonArray(friends.map { f ->
                    buildJsonObject { put("app", JsonPrimitive("main")); put("state", JsonPrimitive("joined")); put("joinedAt", f["at"]!!) }
                }))
                if (used != null) put("usedCode", buildJsonObject { put("code", used["code"]!!); put("state", JsonPrimitive("joined")) })
            })
        }
        "apply" -> {
            val code = body.str("code")?.trim()?.uppercase().orEmpty()
            if (demos.isDemo(inst.code)) throw Refused("Invite & earn is not available on the demo")
            val used = inst.table("referralUsed")[1]?.json
            if (used != null) {
                if (used.str("code") != code) throw Refused("A referral code is already added")
                envelope(buildJsonObject { put("already", JsonPrimitive(true)); put("state", JsonPrimitive("joined")) })
            } else {
                val owner = store.institutes.values.firstOrNull { it.table("referral")[1]?.json?.str("code") == code }
                    ?: throw Refused("This referral code is not valid")
                if (owner === inst) throw Refused("You cannot use your own referral code")
                val signedUp = inst.admin.str("signUpDate")?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }
                if (signedUp != null && signedUp.plusDays(signupWindowDays) < today()) {
                    throw Refused("A referral code can be added within $signupWindowDays days of signing up")
                }
                inst.table("referralUsed")[1] = Row(1, now, buildJsonObject {
                    put("code", JsonPrimitive(code)); put("ownerAdminId", JsonPrimitive(owner.adminId))
                    put("source", JsonPrimitive(body.str("source"))); put("installId", JsonPrimitive(body.str("installId"))); put("at", JsonPrimitive(now))
                })
                envelope(buildJsonObject { put("already", JsonPrimitive(false)); put("state", JsonPrimitive("joined")) })
            }
        }
        "source" -> {
            val id = store.nextId("referralSource")
            inst.table("referralSource")[id] = Row(id, now, buildJsonObject { put("installId", JsonPrimitive(body.str("installId"))); put("at", JsonPrimitive(now)) })
            envelope(JsonPrimitive(true))
        }
        else -> null
    }

    /** The institute's invite code: six letters and digits that can't be mistaken for others, made once. */
    private fun code(inst: Institute, now: Long): String {
        inst.table("referral")[1]?.json?.str("code")?.let { return it }
        val alphabet = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ"
        var code: String
        do code = (1..6).map { alphabet.random() }.joinToString("")
        while (store.institutes.values.any { it.table("referral")[1]?.json?.str("code") == code })
        inst.table("referral")[1] = Row(1, now, buildJsonObject { put("code", JsonPrimitive(code)) })
        return code
    }
}
