// Stand-in for the backend's online admission forms (admission/*) and for the public pages whose links
// the app gives parents (app.example/admission|enquiry/<institute code>): each page is a plain HTML form
// that posts its fields back to the same address. A sent admission form waits (status 0) among the
// institute's synced "admissionForm" rows; the app claims it while it adds the student, then records the
// review: approved with the student it added, or rejected with a reason. A claim ends with the review,
// when it is released, or after ten minutes. A sent enquiry becomes an open "enquiries" row, as the
// app's own new enquiry is (dated today, followed up tomorrow).
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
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
    fun submit(code: String, fields: JsonObject): JsonElement = store.answer {
        val inst = store.byCode(code) ?: throw Refused("No institute has the code $code")
        if (fields.str("name").isNullOrBlank()) throw Refused("Give the student's name")
        if (fields.str("mobileT").orEmpty().count { it.isDigit() } < 10) throw Refused("Give a phone number of 10 digits")
        fields.long("batchId")?.let { if (!inst.table("batches").containsKey(it)) throw Refused("No such batch") }
        val now = System.currentTimeMillis() / 1000
        val row = JsonObject(fields.filterKeys { it in formFields } + mapOf(
            "adminId" to JsonPrimitive(inst.adminId), "status" to JsonPrimitive(0), "submittedAt" to JsonPrimitive(now),
        ))
        val stored = store.put(inst, table, store.nextId(table.name), row, now)
        sockets.syncChanged(inst.adminId)
        envelope(buildJsonObject { put("formId", JsonPrimitive(stored.id)) })
    }!!

    /** An enquiry sent from the public enquiry page of the institute with [code]: the app's EnquiryDto fields a parent fills in. */
    fun enquiry(code: String, fields: JsonObject): JsonElement = store.answer {
        val inst = store.byCode(code) ?: throw Refused("No institute has the code $code")
        if (fields.str("studentName").isNullOrBlank()) throw Refused("Give the student's name")
        if (fields.str("studentNumber").orEmpty().count { it.isDigit() } < 10) throw Refused("Give a phone number of 10 digits")
        val enquiries = Tables.of("enquiries")!!
        val now = System.currentTimeMillis() / 1000
        val row = JsonObject(enquiryFields.associateWith { fields[it] ?: JsonNull } + mapOf(
            "adminId" to JsonPrimitive(inst.adminId), "dateOfEnquiry" to JsonPrimitive(today().toString()),
            "followUpDate" to JsonPrimitive(today().plusDays(1).toString()), "enquiryStatus" to JsonPrimitive(1),
        ))
        val stored = store.put(inst, enquiries, store.nextId(enquiries.name), row, now)
        sockets.syncChanged(inst.adminId)
        envelope(buildJsonObject { put("enquiryId", JsonPrimitive(stored.id)) })
    }!!

    private val enquiryFields = listOf("studentName", "studentNumber", "studentAddress", "topic", "email")

    /** A form's posted [fields] as the JSON the calls above take: blanks left out, gender and batchId as numbers. */
    fun posted(fields: Map<String, String>): JsonObject = JsonObject(fields.filterValues { it.isNotBlank() }.mapValues { (key, value) ->
        value.trim().toLongOrNull()?.takeIf { key == "gender" || key == "batchId" }?.let(::JsonPrimitive) ?: JsonPrimitive(value.trim())
    })

    /**
     * The public page of [form] ("admission" or "enquiry") for the institute with [code], or null when there is
     * none: a plain form of the fields the calls above take, posted back to the page's own address. After a post,
     * [reply] (the call's envelope) is shown above it: the thanks, or the refusal to mend.
     */
    fun page(form: String, code: String, reply: JsonObject? = null): String? = synchronized(store) {
        val inst = store.byCode(code) ?: return null
        fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
        fun input(name: String, label: String, type: String = "text", required: Boolean = false) =
            "<label>${esc(label)}<br><input name=\"$name\" type=\"$type\"${if (required) " required" else ""}></label>"
        fun select(name: String, label: String, options: List<Pair<String, String>>) = "<label>${esc(label)}<br><select name=\"$name\">" +
            options.joinToString("") { (value, text) -> "<option value=\"${esc(value)}\">${esc(text)}</option>" } + "</select></label>"
        val (title, fields) = when (form) {
            "admission" -> "Admission form" to listOf(
                input("name", "Student's name", required = true), input("father", "Father's name"), input("mother", "Mother's name"),
                input("dob", "Date of birth", "date"), select("gender", "Gender", listOf("0" to "Boy", "1" to "Girl")),
                input("mobileT", "Phone number", "tel", true), input("mobileW", "WhatsApp number", "tel"), input("address", "Address"),
                input("aadharNumber", "Aadhaar number"), input("caste", "Caste"), input("schoolName", "School"), input("standard", "Class"),
                select("batchId", "Batch", listOf("" to "-") + inst.table("batches").values.filter { it.json.long("batchStatus") != 0L }
                    .map { it.id.toString() to it.json.str("batchName").orEmpty() }),
            )
            "enquiry" -> "Enquiry" to listOf(
                input("studentName", "Student's name", required = true), input("studentNumber", "Phone number", "tel", true),
                input("email", "E-mail", "email"), input("studentAddress", "Address"), input("topic", "What would you like to know?"),
            )
            else -> return null
        }
        val said = reply?.let { if (it.long("statusCode") == 1L) "Thank you: the institute has your ${title.lowercase()}." else it.str("message").orEmpty() }
        val name = esc(inst.admin.str("instituteName").orEmpty())
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$name: $title</title></head><body><h1>$name</h1><h2>$title</h2>" +
            (said?.let { "<p><b>${esc(it)}</b></p>" } ?: "") +
            "<form method=\"post\">${fields.joinToString("") { "<p>$it</p>" }}<p><button type=\"submit\">Send</button></p></form></body></html>"
    }
}
