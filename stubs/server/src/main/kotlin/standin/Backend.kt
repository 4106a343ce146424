// Stand-in for the app's backend, https://backend.example/lorriza/v5/: sign-up and sign-in, the
// table sync (counts, chunks, sync-on-write replies) and the writes, kept per institute.
package standin

import java.util.UUID
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/** Thrown to answer with a failure envelope carrying [message]. */
class Refused(message: String) : Exception(message)

/** The LorrizaResponse envelope: statusCode 1 with data on success, 0 with a message otherwise. */
fun envelope(data: JsonElement?, message: String? = null): JsonObject = buildJsonObject {
    put("statusCode", JsonPrimitive(if (data != null) 1 else 0))
    put("message", JsonPrimitive(message))
    put("data", data ?: JsonNull)
}

class Backend(val store: Store, private val sockets: Sockets) {

    /** How long a new institute's trial runs, and how many students it may hold. */
    private val trialDays = 14L
    private val trialStudents = 20

    /** Most rows one sync-on-write reply carries before it asks for a full sync instead. */
    private val maxDelta = 500

    private val suggestions = Suggestions(store)
    private val notices = Notices(store, sockets)
    private val awards = Awards(store)
    private val certificates = Certificates(store)
    private val quizzes = Quizzes(store)
    private val growth = Growth()
    private val chat = Chat(store, sockets)
    private val chatGroups = ChatGroups(chat)
    private val chatTools = ChatTools(store, chat)
    private val lectures = Lectures(store)
    private val doubts = Doubts(store, chat)
    val studentLists = StudentLists(store)
    val admissions = Admissions(store, sockets)

    private fun now() = System.currentTimeMillis() / 1000

    /** Answers POST [path] (relative to /lorriza/v5/) with an envelope; null when the path is not served. */
    fun post(path: String, body: JsonObject, appVersion: Int?): JsonElement? = synchronized(store) {
        try {
            when {
                path == "login/signUp" -> signUp(body)
                path == "login/signInAdmin" -> signIn(body)
                path == "login/adminByInstituteCode" -> envelope(publicAdmin(institute(body.str("instituteCode"))))
                path == "login/teacher" -> staffLogin(body)
                path == "login/student" -> studentLogin(body, body.str("studentKey"))
                path == "login/studentLogin" -> studentLogin(body, body.str("password"))
                path == "login/forgotPassword" -> throw Refused("This server can't send e-mail; ask the institute owner to reset the password")
                path == "login/syncAdmin" -> syncAdmin(body)
                path == "login/resetPassword" -> resetPassword(body)
                path == "delete/deleteMyAccount" -> deleteAccount(body)
                path == "upsert/admin" -> updateAdmin(body)
                path == "upsert/stopFees" -> stopFees(body)
                path == "upsert/homeWorkContainer" -> homeWorkContainer(body)
                path == "upsert/poll" -> poll(body)
                path == "upsert/pollVote" -> pollVote(body)
                path == "upsert/rows" -> rows(body)
                path == "sync/getMultipleTableCounts" -> counts(body, null)
                path == "sync/getStudentMultipleTableCounts" -> counts(body, studentScope(body))
                path == "sync/chunkedData" -> chunk(body, null)
                path == "sync/studentChunkedData" -> chunk(body, studentScope(body))
                path == "sync/allStudent" -> allStudent(body)
                path == "sync/attendanceMonths" -> attendanceMonths(body)
                path == "sync/attendanceByMonth" -> attendanceByMonth(body)
                path == "sync/staffLog" -> envelope(JsonArray(session(body).table("staffEntryLog").values.map { it.json }))
                path == "other/questionBankEditorUrl" -> throw Refused("The question bank editor is not available on this server")
                path == "other/updateStudentLastSeen" -> lastSeen(body)
                path == "other/fileStorageUsage" -> storageUsage(body)
                path == "other/appVersion" -> envelope(buildJsonObject {
                    // No newer version: the latest is the one asking, and none is required.
                    put("minimum", JsonPrimitive(0)); put("latest", JsonPrimitive(appVersion ?: 0)); put("whatsNew", JsonPrimitive(""))
                })
                path == "other/whatsNew" -> envelope(JsonArray(emptyList()))
                path.startsWith("upsert/") -> upsert(path.removePrefix("upsert/"), body)
                path.startsWith("delete/") -> delete(path.removePrefix("delete/"), body)
                path.startsWith("notices/") -> notices.post(session(body), path.removePrefix("notices/"), body, now())?.also { store.save() }
                path.startsWith("awards/") -> awards.post(session(body), path.removePrefix("awards/"), body, now())?.also { store.save() }
                path.startsWith("certificates/") -> certificates.post(session(body), path.removePrefix("certificates/"), body, now())?.also { store.save() }
                path.startsWith("quiz/") -> quizzes.post(session(body), path.removePrefix("quiz/"), body, now())?.also { store.save() }
                path.startsWith("growth/") -> growth.post(session(body), path.removePrefix("growth/"))
                // chat/sync names the institute as senderAdminId and instCode.
                path == "chat/sync" -> chat.sync(session(buildJsonObject { put("adminId", body["senderAdminId"] ?: JsonNull); put("instituteCode", body["instCode"] ?: JsonNull) }), body, now())
                path.startsWith("chat/") -> chat.post(session(body), path.removePrefix("chat/"), body, now())?.also { store.save() }
                path.startsWith("chatGroups/") -> chatGroups.post(session(body), path.removePrefix("chatGroups/"), body, now())?.also { store.save() }
                path.startsWith("chatTools/") -> chatTools.post(session(body), path.removePrefix("chatTools/"), body, now())?.also { store.save() }
                path.startsWith("lecture/") -> lectures.post(session(body), path.removePrefix("lecture/"), body, now())?.also { store.save() }
                path.startsWith("doubts/") -> doubts.post(session(body), path.removePrefix("doubts/"), body, now())?.also { store.save() }
                path.startsWith("studentList/") -> studentLists.post(session(body), path.removePrefix("studentList/"), body, now())?.also { store.save() }
                path.startsWith("admission/") -> admissions.post(session(body), path.removePrefix("admission/"), body, now())?.also { store.save() }
                path.startsWith("suggestion/") -> suggestions.post(session(body), path.removePrefix("suggestion/"), body, now())?.also { store.save() }
                else -> null
            }
        } catch (e: Refused) {
            envelope(null, e.message)
        }
    }

    // ----- identity -----

    private fun institute(code: String?): Institute = store.byCode(code) ?: throw Refused("No institute has the code $code")

    /** The institute of a signed-in call: adminId and instituteCode in the body must belong together. */
    fun session(body: JsonObject): Institute {
        val inst = store.institutes[body.long("adminId")]
        if (inst == null || !inst.code.equals(body.str("instituteCode"), ignoreCase = true)) throw Refused("Unknown institute; sign in again")
        return inst
    }

    /** The admin as others may see it: without the password. */
    private fun publicAdmin(inst: Institute) = inst.admin.with("password" to JsonPrimitive(""))

    private fun signUp(body: JsonObject): JsonElement {
        val email = body.str("email")?.trim().orEmpty()
        val password = body.str("password").orEmpty()
        if (email.isEmpty() || password.isEmpty()) throw Refused("E-mail and password are required")
        if (body.str("instituteName").isNullOrBlank()) throw Refused("Institute name is required")
        if (store.byEmail(email) != null) throw Refused("Account Already Exist")
        val alphabet = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ"
        var code: String
        do code = (1..6).map { alphabet.random() }.joinToString("") while (store.byCode(code) != null)
        val id = store.nextId("admin")
        val admin = buildJsonObject {
            put("adminUserId", JsonPrimitive(id))
            put("name", JsonPrimitive(body.str("name").orEmpty()))
            put("authUid", JsonPrimitive(UUID.randomUUID().toString()))
            put("email", JsonPrimitive(email))
            put("signUpDate", JsonPrimitive(today().toString()))
            // A new institute gets a trial: a short time and a trial's student limit.
            put("expiryDate", JsonPrimitive(today().plusDays(trialDays).toString()))
            put("maxStudent", JsonPrimitive(trialStudents))
            put("instituteCode", JsonPrimitive(code))
            put("password", JsonPrimitive(password))
            put("instituteName", JsonPrimitive(body.str("instituteName")))
            put("phoneNumber", JsonPrimitive(body.str("mobileNumber")))
            put("sign", JsonPrimitive(""))
            put("instituteType", JsonPrimitive(body.str("instituteType")))
        }
        store.institutes[id] = Institute(admin)
        store.save()
        return envelope(admin)
    }

    private fun signIn(body: JsonObject): JsonElement {
        val inst = store.byEmail(body.str("email"))
        if (inst == null || inst.admin.str("password") != body.str("password")) throw Refused("Wrong e-mail or password")
        return envelope(inst.admin)
    }

    private fun staffLogin(body: JsonObject): JsonElement {
        val inst = institute(body.str("instituteCode"))
        val key = body.str("teacherKey")
        val staff = inst.table("staff").values.map { it.json }
            .firstOrNull { !key.isNullOrEmpty() && it.str("password") == key }
            ?: throw Refused("Wrong institute code or password")
        if (staff.long("status") != 1L) throw Refused("This staff account is not active")
        return envelope(buildJsonObject { put("adminUser", publicAdmin(inst)); put("staff", staff) })
    }

    private fun studentLogin(body: JsonObject, key: String?): JsonElement {
        val inst = institute(body.str("instituteCode"))
        val student = inst.table("students").values.map { it.json }
            .firstOrNull { !key.isNullOrEmpty() && it.str("password") == key }
            ?: throw Refused("Wrong institute code or password")
        return envelope(buildJsonObject { put("adminUser", publicAdmin(inst)); put("student", student) })
    }

    /** "Refresh subscription": the admin as stored, plan included. */
    private fun syncAdmin(body: JsonObject): JsonElement {
        val inst = store.institutes[body.long("adminId")]?.takeIf {
            it.admin.str("email").equals(body.str("email"), ignoreCase = true) || it.code.equals(body.str("instituteCode"), ignoreCase = true)
        } ?: throw Refused("Unknown institute; sign in again")
        return envelope(inst.admin)
    }

    private fun resetPassword(body: JsonObject): JsonElement {
        val inst = session(body)
        if (inst.admin.str("password") != body.str("password")) throw Refused("The current password is wrong")
        val new = body.str("newPassword")
        if (new.isNullOrEmpty()) throw Refused("The new password is empty")
        inst.admin = inst.admin.with("password" to JsonPrimitive(new))
        store.save()
        return envelope(JsonPrimitive(true))
    }

    private fun deleteAccount(body: JsonObject): JsonElement {
        val inst = session(body)
        if (inst.admin.str("password") != body.str("password")) throw Refused("The password is wrong")
        store.institutes.remove(inst.adminId)
        store.files.values.removeIf { it.adminId == inst.adminId }
        store.save()
        return envelope(JsonPrimitive(true))
    }

    /** Profile fields only: the plan (expiryDate, maxStudent), code, id and password stay as stored. */
    private fun updateAdmin(body: JsonObject): JsonElement {
        val inst = session(body)
        val data = body.obj("data") ?: body.obj("after") ?: throw Refused("No admin in the request")
        val editable = listOf("name", "image", "pinCode", "instituteName", "instituteAddress", "phoneNumber", "sign", "instituteType")
        inst.admin = JsonObject(inst.admin + data.filterKeys { it in editable })
        store.save()
        sockets.syncChanged(inst.adminId)
        return sow(inst, inst.admin, body)
    }

    // ----- writes -----

    private fun upsert(name: String, body: JsonObject): JsonElement? {
        val table = Tables.of(name)?.takeIf { it.name != Tables.DELETED_ROWS } ?: return null
        val inst = session(body)
        val sent = body.obj("data") ?: body.obj("after") ?: throw Refused("No row in the request")
        val rows = inst.table(table.name)
        // The payment account's fields of the settings row are the server's: an app's write keeps them as stored.
        val row = if (table.name != "settings") sent
            else JsonObject(sent.filterKeys { it !in accountKeys } + rows[1L]?.json.orEmpty().filterKeys { it in accountKeys })
        val given = table.pk?.let { row.long(it) }
        val id = when {
            table.pk == null -> 1L
            given != null && rows.containsKey(given) -> given
            else -> store.nextId(table.name)
        }
        if (table.name == "students" && !rows.containsKey(id)) checkStudentLimit(inst, row)
        val before = rows[id]
        val stored = store.put(inst, table, id, JsonObject(row + ("adminId" to JsonPrimitive(inst.adminId))), now())
        logStaff(inst, body, table, before, stored)
        return written(inst, body, table, stored.id, stored.lastModified)
    }

    private val accountKeys = setOf("razorpayLinkedAccountId", "razorpayAccountStatus", "razorpayAccountData", "razorpayActivationStatus", "razorpayRequirements")

    /**
     * Makes the payment account of the institute with [code] active, as billing would once its checks pass. Billing is
     * not rebuilt, so no call of the app does this: only a test, in-process, through [StandIn.readyPaymentAccount].
     */
    fun readyPaymentAccount(code: String): Unit = synchronized(store) {
        val inst = institute(code)
        val table = Tables.of("settings")!!
        val row = inst.table(table.name)[1L]?.json ?: JsonObject(emptyMap())
        store.put(inst, table, 1L, row.with(
            "razorpayLinkedAccountId" to JsonPrimitive("acc_${inst.adminId}"), "razorpayAccountStatus" to JsonPrimitive("active"),
            "razorpayActivationStatus" to JsonPrimitive("activated"), "adminId" to JsonPrimitive(inst.adminId),
        ), now())
        store.save()
        sockets.syncChanged(inst.adminId)
    }

    /**
     * upsert/importStudents: the uploaded sheet, as the comma-separated text this server's documents/excel makes
     * (a header of the app's sheet keys: Name, Father, Mother, DOB, Gender, PrimaryNumber, SecondaryNumber,
     * Address, Standard, …), becomes one new active student a line. A binary .xlsx can't be read here.
     */
    fun importStudents(inst: Institute, bytes: ByteArray): JsonElement = synchronized(store) {
        try {
            fun cells(line: String) = Regex("\"((?:[^\"]|\"\")*)\"|([^,]*)").findAll(line).filter { it.range.first == 0 || line[it.range.first - 1] == ',' }
                .map { m -> m.groups[1]?.value?.replace("\"\"", "\"") ?: m.groups[2]?.value.orEmpty() }.toList()
            val text = bytes.toString(Charsets.UTF_8)
            if (text.startsWith("PK")) throw Refused("This server reads only comma-separated sheets, not .xlsx files")
            val lines = text.lines().filter { it.isNotBlank() }
            val keys = lines.firstOrNull()?.let(::cells) ?: throw Refused("The sheet is empty")
            val table = Tables.of("students")!!
            val now = now()
            var count = 0
            for (line in lines.drop(1)) {
                val cell = keys.zip(cells(line)).toMap()
                val name = cell["Name"]?.trim().orEmpty().ifEmpty { continue }
                val row = buildJsonObject {
                    put("name", JsonPrimitive(name)); put("father", JsonPrimitive(cell["Father"].orEmpty()))
                    // A blank DOB cell is no date: the app parses any dob given.
                    put("mother", JsonPrimitive(cell["Mother"])); put("dob", JsonPrimitive(cell["DOB"]?.ifBlank { null }))
                    put("gender", JsonPrimitive(if (cell["Gender"].equals("Female", true)) 1 else 0))
                    put("mobileT", JsonPrimitive(cell["PrimaryNumber"].orEmpty())); put("mobileW", JsonPrimitive(cell["SecondaryNumber"].orEmpty()))
                    put("address", JsonPrimitive(cell["Address"])); put("standard", JsonPrimitive(cell["Standard"]))
                    put("status", JsonPrimitive(1)); put("password", JsonPrimitive("")); put("adminId", JsonPrimitive(inst.adminId))
                    for (none in listOf("pic", "aadharNumber", "caste", "schoolName", "rollNumber")) put(none, JsonNull)
                }
                checkStudentLimit(inst, row)
                store.put(inst, table, store.nextId(table.name), row, now)
                count++
            }
            store.save()
            sockets.syncChanged(inst.adminId)
            envelope(JsonPrimitive("$count students imported"))
        } catch (e: Refused) {
            envelope(null, e.message)
        }
    }

    /** A new active student must fit in the plan's student limit. */
    private fun checkStudentLimit(inst: Institute, row: JsonObject) {
        if (row.long("status") != 1L) return
        val limit = inst.admin.long("maxStudent") ?: 0
        val active = inst.table("students").values.count { it.json.long("status") == 1L }
        if (limit > 0 && active >= limit) throw Refused("Student limit reached: the plan allows $limit students")
    }

    private fun delete(name: String, body: JsonObject): JsonElement? {
        val table = Tables.of(name)?.takeIf { it.name != Tables.DELETED_ROWS } ?: return null
        val inst = session(body)
        val id = body.long("id") ?: throw Refused("No id in the request")
        val now = now()
        val before = inst.table(table.name)[id]
        store.delete(inst, table, id, now)
        logStaff(inst, body, table, before, null)
        return written(inst, body, Tables.of(Tables.DELETED_ROWS)!!, id, now)
    }

    /** The tables whose writes by a staff member go into the staff log, in the order of the app's StaffEntryType. */
    private val loggedTables = listOf("feeCategories", "feeReceipts", "expenses", "expenseCategories", "incomes", "incomeCategories")

    /**
     * A write by a staff member (staffId in the request) to a logged table adds a staffEntryLog row: event is
     * 1 + 3 × the table's place + 0 (insert), 1 (update) or 2 (delete); isBefore/isAfter the row as JSON text.
     */
    private fun logStaff(inst: Institute, body: JsonObject, table: Table, before: Row?, after: Row?) {
        val staffId = body.long("staffId") ?: return
        val place = loggedTables.indexOf(table.name).takeIf { it >= 0 } ?: return
        val kind = if (after == null) 2 else if (before == null) 0 else 1
        val log = Tables.of("staffEntryLog")!!
        store.put(inst, log, store.nextId(log.name), buildJsonObject {
            put("staffId", JsonPrimitive(staffId)); put("event", JsonPrimitive(1 + place * 3 + kind))
            put("isBefore", JsonPrimitive(before?.json?.toString())); put("isAfter", JsonPrimitive(after?.json?.toString()))
        }, now())
    }

    /**
     * Several writes at once, for the app's bulk and business writes (fee receipt with its payments,
     * enrolment with fees and installments, attendance of a batch, permissions with batches, …):
     * {deletes: [{table, id}], rows: [{table, row}]}. Deletes go first, then the rows in order. A row
     * whose id is missing, 0 or negative is new; a negative id stands for the new row in the rows
     * after it, wherever they carry it under that id's key (e.g. feeReceiptId: -1 in the payments).
     * Replies with ack {lastModified, rows: {table: [stored rows, in order]}}.
     */
    private fun rows(body: JsonObject): JsonElement {
        val inst = session(body)
        val now = now()
        fun tableOf(e: JsonObject) = Tables.of(e.str("table").orEmpty())?.takeIf { it.name != Tables.DELETED_ROWS }
            ?: throw Refused("Unknown table ${e.str("table")}")
        for (d in body["deletes"]?.jsonArray.orEmpty()) {
            val e = d as? JsonObject ?: continue
            val table = tableOf(e)
            val id = e.long("id") ?: throw Refused("No id to delete")
            val before = inst.table(table.name)[id]
            store.delete(inst, table, id, now)
            logStaff(inst, body, table, before, null)
        }
        val placeholders = HashMap<Pair<String, Long>, Long>()
        val written = LinkedHashMap<String, MutableList<JsonElement>>()
        for (r in body["rows"]?.jsonArray.orEmpty()) {
            val e = r as? JsonObject ?: continue
            val table = tableOf(e)
            val row = JsonObject(e.obj("row").orEmpty().mapValues { (key, value) ->
                (value as? JsonPrimitive)?.longOrNull?.let { placeholders[key to it] }?.let { JsonPrimitive(it) } ?: value
            })
            val given = table.pk?.let { e.obj("row")?.long(it) }
            val rowsNow = inst.table(table.name)
            val id = when {
                table.pk == null -> 1L
                given != null && given > 0 && rowsNow.containsKey(given) -> given
                else -> store.nextId(table.name).also { if (given != null && given < 0) placeholders[table.pk to given] = it }
            }
            if (table.name == "students" && !rowsNow.containsKey(id)) checkStudentLimit(inst, row)
            val before = rowsNow[id]
            val stored = store.put(inst, table, id, JsonObject(row + ("adminId" to JsonPrimitive(inst.adminId))), now)
            logStaff(inst, body, table, before, stored)
            written.getOrPut(table.name) { mutableListOf() } += stored.json
        }
        store.save()
        sockets.syncChanged(inst.adminId)
        return sow(inst, buildJsonObject {
            put("lastModified", JsonPrimitive(now)); put("rows", JsonObject(written.mapValues { JsonArray(it.value) }))
        }, body, *written.keys.mapNotNull(Tables::of).toTypedArray())
    }

    private fun stopFees(body: JsonObject): JsonElement {
        val inst = session(body)
        val table = Tables.of("feeStudentRelations")!!
        val now = now()
        var count = 0
        for (fee in body["fees"]?.jsonArray.orEmpty()) {
            val f = fee as? JsonObject ?: continue
            val row = inst.table(table.name)[f.long("feeStudentRelationId")] ?: continue
            store.put(inst, table, row.id, row.json.with("feeEndOnDate" to (f["endDate"] ?: JsonNull)), now)
            count++
        }
        store.save()
        sockets.syncChanged(inst.adminId)
        return sow(inst, buildJsonObject { put("count", JsonPrimitive(count)) }, body, table)
    }

    /**
     * A homework for a batch: the container, and on creation one homework (status 0, assigned) for
     * each student of the batch (or of the container's batchStudentRelationIds) enrolled on its date.
     * Replies with ack {id, homeWorks, lastModified}.
     */
    private fun homeWorkContainer(body: JsonObject): JsonElement {
        val inst = session(body)
        val data = body.obj("data") ?: body.obj("after") ?: throw Refused("No row in the request")
        val containers = Tables.of("homeWorkContainers")!!
        val homeWork = Tables.of("homeWork")!!
        val now = now()
        val old = data.long("homeWorkContainerId")?.let { inst.table(containers.name)[it] }
        val id = old?.id ?: store.nextId(containers.name)
        store.put(inst, containers, id, JsonObject(data + ("adminId" to JsonPrimitive(inst.adminId))), now)
        val date = data["date"] ?: JsonNull
        val info = data["homeWorkInfo"]?.takeIf { it !is JsonNull } ?: JsonPrimitive("")
        val works = if (old != null) {
            inst.table(homeWork.name).values.filter { it.json.long("homeWorkContainerId") == id }
                .map { store.put(inst, homeWork, it.id, it.json.with("date" to date, "homeWorkInfo" to info), now) }
        } else {
            val chosen = (data["batchStudentRelationIds"] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.longOrNull }
            val day = data.str("date").orEmpty()
            inst.table("batchStudentRelations").values.map { it.json }.filter { rel ->
                rel.long("batchId") == data.long("batchId") &&
                    if (chosen != null) rel.long("batchStudentRelationId") in chosen
                    else rel.str("endDate").let { it.isNullOrEmpty() || it >= day } && rel.str("joinDate").orEmpty() <= day
            }.map { rel ->
                store.put(inst, homeWork, store.nextId(homeWork.name), buildJsonObject {
                    put("homeWorkContainerId", JsonPrimitive(id)); put("batchId", rel["batchId"]!!); put("studentId", rel["studentId"] ?: JsonNull)
                    put("batchStudentRelationId", rel["batchStudentRelationId"]!!); put("date", date); put("status", JsonPrimitive(0))
                    put("homeWorkInfo", info); put("teacherRemark", JsonNull); put("parentRemark", JsonNull); put("adminId", JsonPrimitive(inst.adminId))
                }, now)
            }
        }
        store.save()
        sockets.syncChanged(inst.adminId)
        return sow(inst, buildJsonObject {
            put("id", JsonPrimitive(id)); put("homeWorks", JsonArray(works.map { it.json })); put("lastModified", JsonPrimitive(now))
        }, body, containers, homeWork)
    }

    /**
     * A poll from {question, targetType, targetBatchIds, showResultsToStudents, endDate, options[text]}
     * (in data, or the body itself; pollId to change one): the poll and its options, which replace the
     * old ones. Replies with ack {id, options, lastModified}.
     */
    private fun poll(body: JsonObject): JsonElement {
        val inst = session(body)
        val data = body.obj("data") ?: body
        val polls = Tables.of("poll")!!
        val options = Tables.of("pollOption")!!
        val now = now()
        val old = data.long("pollId")?.let { inst.table(polls.name)[it] }
        val id = old?.id ?: store.nextId(polls.name)
        val show = (data["showResultsToStudents"] as? JsonPrimitive)?.content.let { if (it == "true" || it == "1") 1 else 0 }
        store.put(inst, polls, id, buildJsonObject {
            put("adminId", JsonPrimitive(inst.adminId)); put("question", data["question"] ?: JsonPrimitive(""))
            put("targetType", data["targetType"] ?: JsonPrimitive("")); put("targetBatchIds", data["targetBatchIds"] ?: JsonNull)
            put("showResultsToStudents", JsonPrimitive(show)); put("endDate", data["endDate"] ?: JsonNull)
            put("createdAt", old?.json?.get("createdAt") ?: JsonPrimitive(now))
        }, now)
        val texts = (data["options"] as? JsonArray)?.map { (it as? JsonPrimitive)?.content ?: (it as JsonObject).str("optionText").orEmpty() }
        if (texts != null) {
            inst.table(options.name).values.filter { it.json.long("pollId") == id }.map { it.id }.forEach { store.delete(inst, options, it, now) }
            texts.forEachIndexed { i, text ->
                store.put(inst, options, store.nextId(options.name), buildJsonObject {
                    put("adminId", JsonPrimitive(inst.adminId)); put("pollId", JsonPrimitive(id))
                    put("optionText", JsonPrimitive(text)); put("sortOrder", JsonPrimitive(i))
                }, now)
            }
        }
        val mine = inst.table(options.name).values.filter { it.json.long("pollId") == id }
        store.save()
        sockets.syncChanged(inst.adminId)
        return sow(inst, buildJsonObject {
            put("id", JsonPrimitive(id)); put("options", JsonArray(mine.map { it.json })); put("lastModified", JsonPrimitive(now))
        }, body, polls, options)
    }

    /** A student's vote {pollId, studentId, selectedPollOptionId} (in data, or the body itself); a new vote replaces theirs. */
    private fun pollVote(body: JsonObject): JsonElement {
        val inst = session(body)
        val data = body.obj("data") ?: body
        val votes = Tables.of("pollVote")!!
        val poll = inst.table("poll")[data.long("pollId")]?.json ?: throw Refused("No such poll")
        if (poll.str("endDate").let { !it.isNullOrEmpty() && it.take(10) < today().toString() }) throw Refused("This poll has closed")
        val option = inst.table("pollOption")[data.long("selectedPollOptionId")]?.json
        if (option?.long("pollId") != data.long("pollId")) throw Refused("No such option in this poll")
        val studentId = data.long("studentId") ?: throw Refused("No studentId in the request")
        // The reply carries only what the voter's own sync would: their vote, not the other students'.
        val scope = studentScope(body.with("studentId" to JsonPrimitive(studentId)))
        val now = now()
        val old = inst.table(votes.name).values.firstOrNull { it.json.long("pollId") == data.long("pollId") && it.json.long("studentId") == studentId }
        store.put(inst, votes, old?.id ?: store.nextId(votes.name), buildJsonObject {
            put("adminId", JsonPrimitive(inst.adminId)); put("pollId", data["pollId"]!!); put("studentId", JsonPrimitive(studentId))
            put("selectedPollOptionId", data["selectedPollOptionId"]!!); put("votedAt", JsonPrimitive(now))
        }, now)
        store.save()
        sockets.syncChanged(inst.adminId)
        return sow(inst, buildJsonObject {
            put("pollId", data["pollId"]!!); put("studentId", JsonPrimitive(studentId))
            put("selectedPollOptionId", data["selectedPollOptionId"]!!); put("lastModified", JsonPrimitive(now))
        }, body, votes, scope = scope)
    }

    private fun lastSeen(body: JsonObject): JsonElement {
        val inst = session(body)
        val row = inst.table("students")[body.long("studentId")] ?: throw Refused("No such student")
        // Seen-times are not changes to the student, so the row keeps its lastModified.
        inst.table("students")[row.id] = Row(row.id, row.lastModified, row.json.with("lastSeen" to (body["lastSeen"] ?: JsonNull)))
        store.save()
        return envelope(JsonPrimitive(true))
    }

    private fun written(inst: Institute, body: JsonObject, table: Table, id: Long, lastModified: Long): JsonElement {
        store.save()
        sockets.syncChanged(inst.adminId)
        return sow(inst, buildJsonObject { put("id", JsonPrimitive(id)); put("lastModified", JsonPrimitive(lastModified)) }, body, table)
    }

    /**
     * The sync-on-write reply: [ack], and for each table in the request's lastModifiedDto the rows
     * changed since it (keyed by sync table name, deletedRows among them), with the newest lastModified
     * of each as its server cursor. The [written] tables come back too when the request names no
     * watermark for them (the app leaves out a table it has no row of): all their rows, as since 0.
     * Past [maxDelta] rows it asks for a full sync instead. A student's write ([scope]) gets only the rows their sync gives.
     */
    private fun sow(inst: Institute, ack: JsonElement, body: JsonObject, vararg written: Table, scope: Scope? = null): JsonElement {
        val delta = LinkedHashMap<String, JsonElement>()
        val cursors = LinkedHashMap<String, JsonElement>()
        var total = 0
        val sent = body.obj("lastModifiedDto").orEmpty().mapNotNull { (key, since) -> Tables.of(key)?.let { it to since } }
        val unnamed = written.filter { table -> sent.none { it.first.name == table.name } }.distinctBy { it.name }
        for ((table, since) in sent + unnamed.map { it to JsonNull }) {
            val rows = changed(inst, table, (since as? JsonPrimitive)?.longOrNull ?: 0, scope)
            if (rows.isEmpty()) continue
            total += rows.size
            delta[table.name] = JsonArray(rows.map { it.json })
            cursors[table.name] = JsonPrimitive(rows.maxOf { it.lastModified })
        }
        val full = total > maxDelta
        return envelope(buildJsonObject {
            put("ack", ack)
            put("delta", JsonObject(if (full) emptyMap() else delta))
            put("serverCursors", JsonObject(if (full) emptyMap() else cursors))
            put("fullSyncRequired", JsonPrimitive(full))
        })
    }

    // ----- sync -----

    /** A student's view: their own rows, their batches' rows and the institute-wide ones. */
    private class Scope(val studentId: Long, val batchIds: Set<Long>)

    private fun studentScope(body: JsonObject): Scope {
        val inst = session(body)
        val studentId = body.long("studentId") ?: throw Refused("No studentId in the request")
        if (!inst.table("students").containsKey(studentId)) throw Refused("No such student")
        val sent = body["studentBatchIds"]?.jsonArray.orEmpty().mapNotNull { it.jsonPrimitive.longOrNull }
        val held = inst.table("batchStudentRelations").values.filter { it.json.long("studentId") == studentId }
            .mapNotNull { it.json.long("batchId") }
        return Scope(studentId, (sent + held).toSet())
    }

    private fun visible(row: Row, scope: Scope?): Boolean {
        if (scope == null) return true
        row.json.long("studentId")?.let { return it == scope.studentId }
        row.json.long("batchId")?.let { return it in scope.batchIds }
        return true
    }

    /** The rows of [table] changed at or after [since] that [scope] may see, in id order. */
    private fun changed(inst: Institute, table: Table, since: Long, scope: Scope?): List<Row> =
        inst.table(table.name).values.filter { it.lastModified >= since && visible(it, scope) }

    private fun counts(body: JsonObject, scope: Scope?): JsonElement {
        val inst = session(body)
        val since = body.obj("lastModified") ?: JsonObject(emptyMap())
        val now = now()
        return envelope(JsonObject(body["tableNames"]?.jsonArray.orEmpty().associate { e ->
            val name = e.jsonPrimitive.content
            val table = Tables.of(name)
            name to buildJsonObject {
                if (table == null) {
                    put("totalCount", JsonPrimitive(0)); put("error", JsonPrimitive("Unknown table $name"))
                } else {
                    val rows = changed(inst, table, since.long(name) ?: 0, scope)
                    put("totalCount", JsonPrimitive(rows.size))
                    put("lastModified", JsonPrimitive(rows.maxOfOrNull { it.lastModified } ?: 0))
                }
                put("serverTime", JsonPrimitive(now))
            }
        }))
    }

    private fun chunk(body: JsonObject, scope: Scope?): JsonElement {
        val inst = session(body)
        val name = body.str("tableName").orEmpty()
        val table = Tables.of(name) ?: throw Refused("Unknown table $name")
        val rows = changed(inst, table, body.long("lastModified") ?: 0, scope)
        val limit = (body.long("limit") ?: 500).toInt().coerceIn(1, 5000)
        val offset = (body.long("offset") ?: 0).toInt().coerceAtLeast(0)
        val afterId = body.long("afterId")
        val skipped = if (afterId != null) rows.count { it.id <= afterId } else offset.coerceAtMost(rows.size)
        val page = rows.drop(skipped).take(limit)
        val hasMore = skipped + page.size < rows.size
        return envelope(buildJsonObject {
            put("tableName", JsonPrimitive(name))
            put("items", JsonArray(page.map { it.json }))
            put("totalCount", JsonPrimitive(rows.size))
            put("hasMore", JsonPrimitive(hasMore))
            put("nextOffset", JsonPrimitive(skipped + page.size))
            put("currentOffset", JsonPrimitive(skipped))
            put("limit", JsonPrimitive(limit))
            put("nextAfterId", if (hasMore) JsonPrimitive(page.last().id) else JsonNull)
        })
    }

    /** The older student sync: one reply, a list per table, keyed as the app's StudentDataSyncResponse. */
    private fun allStudent(body: JsonObject): JsonElement {
        val inst = session(body)
        val scope = studentScope(body)
        val since = body.obj("lastModified") ?: JsonObject(emptyMap())
        val keys = listOf(
            "attendance", "batchStudentRelation", "exam", "feeStudentRelation", "feePayment", "feeReceipt", "installment",
            "homeWork", "batch", "examContainer", "feeCategory", "staff", "student", "classWork", "homeWorkContainer", "deletedRows",
        )
        return envelope(JsonObject(keys.associateWith { key ->
            JsonArray(changed(inst, Tables.of(key)!!, since.long(key) ?: 0, scope).map { it.json })
        }))
    }

    private fun attendanceMonths(body: JsonObject): JsonElement {
        val byMonth = session(body).table("attendance").values.groupBy { it.json.str("attendanceDate").orEmpty().take(7) }
        return envelope(buildJsonObject {
            put("months", JsonArray(byMonth.entries.sortedByDescending { it.key }.map { (month, rows) ->
                buildJsonObject {
                    put("month", JsonPrimitive(month)); put("count", JsonPrimitive(rows.size))
                    put("maxLastModified", JsonPrimitive(rows.maxOf { it.lastModified }))
                }
            }))
            put("earliestMonth", JsonPrimitive(byMonth.keys.minOrNull()))
        })
    }

    private fun attendanceByMonth(body: JsonObject): JsonElement {
        val month = body.str("month").orEmpty()
        val rows = session(body).table("attendance").values.filter { it.json.str("attendanceDate").orEmpty().startsWith(month) }
        return envelope(buildJsonObject {
            put("month", JsonPrimitive(month)); put("items", JsonArray(rows.map { it.json })); put("count", JsonPrimitive(rows.size))
        })
    }

    // ----- files -----

    /** Keeps an uploaded file and returns its id. */
    fun keepFile(inst: Institute, name: String, mimeType: String, bytes: ByteArray): String = synchronized(store) {
        val id = UUID.randomUUID().toString()
        store.files[id] = StoredFile(inst.adminId, name, mimeType, bytes)
        store.save()
        id
    }

    fun file(id: String): StoredFile? = synchronized(store) { store.files[id] }

    fun deleteFile(body: JsonObject): JsonElement = synchronized(store) {
        try {
            val inst = session(body)
            val removed = store.files[body.str("fileId")]?.takeIf { it.adminId == inst.adminId }
            if (removed == null) envelope(null, "No such file") else {
                store.files.remove(body.str("fileId")); store.save(); envelope(JsonPrimitive(true))
            }
        } catch (e: Refused) {
            envelope(null, e.message)
        }
    }

    fun sessionOrNull(body: JsonObject): Institute? = synchronized(store) { runCatching { session(body) }.getOrNull() }

    private fun storageUsage(body: JsonObject): JsonElement {
        val mine = store.files.values.filter { it.adminId == session(body).adminId }
        return envelope(buildJsonObject {
            put("fileCount", JsonPrimitive(mine.size)); put("totalBytes", JsonPrimitive(mine.sumOf { it.bytes.size.toLong() }))
        })
    }
}
