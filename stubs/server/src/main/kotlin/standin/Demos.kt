// Stand-in for the backend's demo institutes (demo/list and the demo sign-ins): the institutes anyone may
// try with the shared demo password. Each is made on its first sign-in as any new institute is (a trial:
// the sign-up's expiry and student limit), under the demo's e-mail and institute code, with one teacher
// and one student who sign in by that code and the same password.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class Demos(private val store: Store, private val backend: Backend) {

    /** One demo institute: its institute type (as the app's InstituteType names it), e-mail, code and name. */
    class Demo(val type: String, val email: String, val code: String, val name: String)

    private val password = "<demo-password>"

    val all = listOf(
        Demo("COACHING", "demo@institute.example", "DEMO55", "Demo Coaching Centre"),
        Demo("SCHOOL", "demo-school@institute.example", "DEMOSC", "Demo School"),
        Demo("MUSIC_ACADEMY", "demo-music@institute.example", "DEMOMU", "Demo Music Academy"),
        Demo("DANCE_ACADEMY", "demo-dance@institute.example", "DEMODA", "Demo Dance Academy"),
        Demo("SPORTS_ACADEMY", "demo-sports@institute.example", "DEMOSP", "Demo Sports Academy"),
        Demo("MARTIAL_ARTS", "demo-martial@institute.example", "DEMOMA", "Demo Martial Arts"),
        Demo("STUDY_HALL", "demo-studyhall@institute.example", "DEMOSH", "Demo Study Hall"),
        Demo("COMPUTER_INSTITUTE", "demo-computer@institute.example", "DEMOCI", "Demo Computer Institute"),
    )

    fun isDemo(code: String?): Boolean = all.any { it.code.equals(code?.trim(), ignoreCase = true) }

    /** demo/list: the demo institutes as the app's DemoListDto reads them. */
    fun list(): JsonElement = envelope(buildJsonObject {
        put("demos", JsonArray(all.map { d ->
            buildJsonObject {
                put("type", JsonPrimitive(d.type)); put("email", JsonPrimitive(d.email))
                put("instituteCode", JsonPrimitive(d.code)); put("password", JsonPrimitive(password))
                put("label", JsonPrimitive(d.name))
            }
        }))
    })

    /** Before a sign-in call ([path]) that names a demo by e-mail or institute code: makes that demo once. */
    fun beforeSignIn(path: String, body: JsonObject): Unit = synchronized(store) {
        if (!path.startsWith("login/")) return
        val demo = all.firstOrNull { it.email.equals(body.str("email")?.trim(), true) || it.code.equals(body.str("instituteCode")?.trim(), true) }
        if (demo == null || store.byCode(demo.code) != null || store.byEmail(demo.email) != null) return
        backend.post("login/signUp", buildJsonObject {
            put("instituteName", JsonPrimitive(demo.name)); put("name", JsonPrimitive("Demo owner"))
            put("mobileNumber", JsonPrimitive("9000000000")); put("email", JsonPrimitive(demo.email))
            put("password", JsonPrimitive(password)); put("instituteType", JsonPrimitive(demo.type.lowercase()))
        }, null)
        val inst = store.byEmail(demo.email) ?: return
        inst.admin = inst.admin.with("instituteCode" to JsonPrimitive(demo.code))
        val session = buildJsonObject { put("adminId", JsonPrimitive(inst.adminId)); put("instituteCode", JsonPrimitive(demo.code)) }
        backend.post("upsert/staff", session.with("data" to buildJsonObject {
            put("name", JsonPrimitive("Demo teacher")); put("mobile", JsonPrimitive("9000000001")); put("mobile2", JsonPrimitive(""))
            put("gender", JsonPrimitive(0)); put("salaryType", JsonPrimitive(0)); put("salary", JsonPrimitive(0.0))
            put("startDate", JsonPrimitive(today().toString())); put("status", JsonPrimitive(1)); put("password", JsonPrimitive(password))
            for (none in listOf("pic", "address", "position", "endDate", "qualification")) put(none, JsonNull)
        }), null)
        backend.post("upsert/student", session.with("data" to buildJsonObject {
            put("name", JsonPrimitive("Demo student")); put("father", JsonPrimitive("Demo parent")); put("gender", JsonPrimitive(0))
            put("mobileW", JsonPrimitive("9000000002")); put("mobileT", JsonPrimitive("9000000002"))
            put("status", JsonPrimitive(1)); put("password", JsonPrimitive(password))
            for (none in listOf("pic", "mother", "dob", "address", "aadharNumber", "caste", "schoolName", "rollNumber", "standard")) put(none, JsonNull)
        }), null)
    }
}

/** Answers one call of a family under the store's lock: a refusal becomes a failure envelope, a change is saved. */
fun Store.answer(call: () -> JsonElement?): JsonElement? = synchronized(this) {
    try {
        call()?.also { save() }
    } catch (e: Refused) {
        envelope(null, e.message)
    }
}
