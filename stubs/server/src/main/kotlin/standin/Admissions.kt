// Stand-in for the backend's online admission forms (admission/*) and for what the public admission
// page (app.example/admission/<institute code>) sends when a parent fills it in. A sent form waits
// (status 0) among the institute's synced "admissionForm" rows; the app claims it while it adds the
// student, then records the review: approved with the student it added, or rejected with a reason.
// A claim ends with the review, when it is released, or after ten minutes.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class Admissions(private val store: Store, private val sockets: Sockets) {
    private val table = Tables.of("admissionForm")!!
    private val claimSeconds = 600L

    /** When each form was claimed, by (adminId, formId). */
    private val claims = HashMap<Pair<Long, Long>, Long>()

    /** The form fields a parent fills in, as the app's AdmissionFormDto names them. */
    private val formFields = listOf(
        "name", "father", "mother", "dob", "gender", "mobileT", "mobileW", "address", "aadharNumber", "caste", "schoolName", "standard", "pic", "batchId", "customFields",
    )

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        val forms = inst.table(table.name)
        fun form(): Row = forms[body.long("formId")] ?: throw Refused("No such admission form")
        fun claimed(form: Row) = claims[inst.adminId to form.id]?.let { now - it < claimSeconds } == true
        fun ok(form: Row, vararg more: Pair<String, JsonElement>) = envelope(JsonObject(mapOf("formId" to JsonPrimitive(form.id), "status" to form.json["status"]!!) + more))
        return when (call) {
            "list" -> {
                val all = forms.values.map { it.json }
                val picked = if (body.str("filter").equals("all", ignoreCase = true)) all else all.filter { it.long("status") == 0L }
                envelope(buildJsonObject {
                    put("waitingCount", JsonPrimitive(all.count { it.long("status") == 0L }))
                    put("forms", JsonArray(picked.sortedByDescending { it.long("submittedAt") }))
                })
            }
            "claim" -> {
                val form = form()
                if (form.json.long("status") != 0L) throw Refused("This form has already been reviewed")
                if (claimed(form)) throw Refused("Someone else is adding this student right now")
                claims[inst.adminId to form.id] = now
                ok(form, "claimed" to JsonPrimitive(true))
            }
            "release" -> ok(form(), "released" to JsonPrimitive(claims.remove(inst.adminId to form().id) != null))
            "review" -> {
                val form = form()
                val status = body.long("status")?.takeIf { it == 1L || it == 2L } ?: throw Refused("A review approves (1) or rejects (2)")
                if (form.json.long("status") != 0L) throw Refused("This form has already been reviewed")
                val studentId = body.long("studentId")
                if (status == 1L && (studentId == null || !inst.table("students").containsKey(studentId))) throw Refused("Approve with the student added for this form")
                if (status == 2L && claimed(form)) throw Refused("Someone else is adding this student right now")
                claims.remove(inst.adminId to form.id)
                val stored = store.put(inst, table, form.id, form.json.with(
                    "status" to JsonPrimitive(status), "studentId" to JsonPrimitive(if (status == 1L) studentId else null),
                    "reviewedBy" to JsonPrimitive(body.str("reviewedBy")), "reviewedAt" to JsonPrimitive(now),
                    "rejectReason" to JsonPrimitive(if (status == 2L) body.str("rejectReason") else null),
                ), now)
                sockets.syncChanged(inst.adminId)
                ok(stored)
            }
            else -> null
        }
    }

    /** A form sent from the public admission page of the institute with [code]: its [fields] as JSON. */
    fun submit(code: String, fields: JsonObject): JsonElement = synchronized(store) {
        try {
            val inst = store.byCode(code) ?: throw Refused("No institute has the code $code")
            if (fields.str("name").isNullOrBlank()) throw Refused("Give the student's name")
            if (fields.str("mobileT").orEmpty().count { it.isDigit() } < 10) throw Refused("Give a phone number of 10 digits")
            fields.long("batchId")?.let { if (!inst.table("batches").containsKey(it)) throw Refused("No such batch") }
            val now = System.currentTimeMillis() / 1000
            val row = JsonObject(fields.filterKeys { it in formFields } + mapOf(
                "adminId" to JsonPrimitive(inst.adminId), "status" to JsonPrimitive(0), "submittedAt" to JsonPrimitive(now),
            ))
            val stored = store.put(inst, table, store.nextId(table.name), row, now)
            store.save()
            sockets.syncChanged(inst.adminId)
            envelope(buildJsonObject { put("formId", JsonPrimitive(stored.id)) })
        } catch (e: Refused) {
            envelope(null, e.message)
        }
    }
}
