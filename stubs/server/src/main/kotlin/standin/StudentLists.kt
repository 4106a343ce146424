// Stand-in for the backend's student-list help (studentList/*): the institute sends the files that
// hold its list of students, the service reads them into rows to preview, and the institute imports
// the rows it ticks. This server reads the lists itself when they arrive: comma-, semicolon- or
// tab-separated text (.csv, .txt) and contact cards (.vcf); a photo, PDF or spreadsheet it can't read
// becomes a warning, and a job with no row read fails. Kept per institute in "studentListJobs" rows.
package standin

import io.ktor.http.ContentType
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receiveMultipart
import io.ktor.server.response.respondText
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class StudentLists(private val store: Store) {
    /** The app's column keys of a student row, in its order. */
    private val columns = listOf(
        "Name", "Father", "Gender", "PrimaryNumber", "SecondaryNumber", "Mother", "DOB", "Address", "Standard", "SchoolName", "RollNumber",
    )

    /** Header words that name a column other than by its key (compared lower-case, letters only). */
    private val headerWords = mapOf(
        "studentname" to "Name", "fathername" to "Father", "fathersname" to "Father", "mothername" to "Mother",
        "mothersname" to "Mother", "mobile" to "PrimaryNumber", "phone" to "PrimaryNumber", "mobilenumber" to "PrimaryNumber",
        "phonenumber" to "PrimaryNumber", "contact" to "PrimaryNumber", "dateofbirth" to "DOB", "class" to "Standard",
        "school" to "SchoolName", "roll" to "RollNumber", "rollno" to "RollNumber",
    )

    private val keepSeconds = 7 * 24 * 3600L

    fun post(inst: Institute, call: String, body: JsonObject, now: Long): JsonElement? {
        val jobs = inst.table("studentListJobs")
        fun job() = jobs[body.long("id")] ?: throw Refused("No such student list")
        return when (call) {
            "list" -> envelope(JsonArray(jobs.values.filter { it.json.long("deleteAt")!! > now }.sortedByDescending { it.id }.map { summary(it.json) }))
            "result" -> envelope(job().json.let { summary(it).with("rowsData" to it["rowsData"]!!, "warnings" to it["warnings"]!!, "columns" to JsonArray(columns.map(::JsonPrimitive)), "xlsxUrl" to JsonNull) })
            "imported" -> {
                val job = job()
                if (job.json.str("status") != "ready") throw Refused("This list is not ready to import")
                val count = body.long("count")?.takeIf { it in 1..job.json.long("rows")!! } ?: throw Refused("The count is not one of the list's rows")
                jobs[job.id] = Row(job.id, now, job.json.with("status" to JsonPrimitive("imported"), "importedCount" to JsonPrimitive(count), "importedAt" to JsonPrimitive(now)))
                envelope(JsonPrimitive(true))
            }
            "cancel" -> {
                val job = job()
                if (job.json.str("status") !in setOf("uploaded", "processing", "ready")) throw Refused("This list can no longer be cancelled")
                jobs[job.id] = Row(job.id, now, job.json.with("status" to JsonPrimitive("cancelled")))
                envelope(JsonPrimitive(true))
            }
            else -> null
        }
    }

    /** The job as the app's StudentListJobDto. */
    private fun summary(job: JsonObject) = JsonObject(job.filterKeys { it !in setOf("rowsData", "warnings", "note") })

    /** studentList/upload: the form fields adminId, instituteCode, consent and note, and the files. */
    suspend fun upload(call: ApplicationCall, backend: Backend) {
        val fields = HashMap<String, JsonElement>()
        val files = ArrayList<Pair<String, ByteArray>>()
        call.receiveMultipart(formFieldLimit = 128L * 1024 * 1024).forEachPart { part ->
            when (part) {
                is PartData.FormItem -> fields[part.name.orEmpty()] = JsonPrimitive(part.value)
                is PartData.FileItem -> files += (part.originalFileName ?: "file") to part.provider().readRemaining().readByteArray()
                else -> {}
            }
            part.dispose()
        }
        val reply = store.answer {
            val inst = backend.sessionOrNull(JsonObject(fields)) ?: throw Refused("Unknown institute; sign in again")
            envelope(summary(read(inst, JsonObject(fields), files, System.currentTimeMillis() / 1000)))
        }!!
        call.respondText(reply.toString(), ContentType.Application.Json)
    }

    private fun read(inst: Institute, fields: JsonObject, files: List<Pair<String, ByteArray>>, now: Long): JsonObject {
        if (fields.str("consent") != "true") throw Refused("Your consent is needed to read the list")
        if (files.isEmpty()) throw Refused("Attach at least one file")
        if (files.size > 10) throw Refused("Send at most 10 files")
        files.firstOrNull { it.second.size > 10 * 1024 * 1024 }?.let { throw Refused("${it.first} is larger than 10 MB") }
        val rows = ArrayList<Map<String, String>>()
        val general = ArrayList<String>()
        for ((name, bytes) in files) {
            val text = bytes.toString(Charsets.UTF_8)
            when (name.substringAfterLast('.', "").lowercase()) {
                "csv", "txt" -> rows += table(text.lines().filter { it.isNotBlank() }.map { it.split(',', ';', '\t') })
                "vcf" -> rows += text.split("BEGIN:VCARD").mapNotNull { card ->
                    val lines = card.lines().map { it.trim() }
                    val fullName = lines.firstOrNull { it.startsWith("FN") }?.substringAfter(':')?.trim().orEmpty()
                    val phones = lines.filter { it.startsWith("TEL") }.map { phone(it.substringAfter(':')) }
                    if (fullName.isEmpty()) null else mapOf("Name" to fullName) + phoneCells(phones)
                }
                else -> general += "$name: this server reads only .csv, .txt and .vcf lists"
            }
        }
        val known = inst.table("students").values.flatMap { s -> listOf("mobileT", "mobileW").mapNotNull { s.json.str(it)?.let { p -> phone(p) to s.json.str("name") } } }.toMap()
        val warnings = rows.flatMapIndexed { i, row ->
            val number = row["PrimaryNumber"].orEmpty()
            listOfNotNull(
                if (number.isEmpty()) "No phone number" else if (number.length != 10) "The phone number $number does not have 10 digits" else null,
                known[number]?.let { "$it already has the number $number" },
            ).map { buildJsonObject { put("row", JsonPrimitive(i + 1)); put("text", JsonPrimitive(it)) } }
        } + general.map { buildJsonObject { put("row", JsonNull); put("text", JsonPrimitive(it)) } }
        val id = store.nextId("studentListJobs")
        val ready = rows.isNotEmpty()
        val job = buildJsonObject {
            put("id", JsonPrimitive(id)); put("status", JsonPrimitive(if (ready) "ready" else "failed"))
            put("createdAt", JsonPrimitive(now)); put("readyAt", JsonPrimitive(now)); put("importedAt", JsonNull)
            put("rows", JsonPrimitive(rows.size)); put("importedCount", JsonNull); put("files", JsonPrimitive(files.size))
            put("message", JsonPrimitive(if (ready) null else (listOf("No student could be read from these files.") + general).joinToString(" ")))
            put("deleteAt", JsonPrimitive(now + keepSeconds)); put("note", JsonPrimitive(fields.str("note")))
            put("rowsData", JsonArray(rows.map { row -> JsonObject(row.mapValues { JsonPrimitive(it.value) }) }))
            put("warnings", JsonArray(warnings))
        }
        inst.table("studentListJobs")[id] = Row(id, now, job)
        return job
    }

    /**
     * The rows of a separated list. A first line that names a "Name" column is the header, and its cells
     * place the others; without one, a cell of 10 or more digits is a phone number and the other cells
     * are the name, the father's and the mother's name, in that order.
     */
    private fun table(lines: List<List<String>>): List<Map<String, String>> {
        fun word(cell: String) = cell.lowercase().filter { it.isLetter() }
        val header = lines.firstOrNull()?.map { cell -> columns.firstOrNull { it.lowercase() == word(cell) } ?: headerWords[word(cell)] }
        if (header != null && "Name" in header) return lines.drop(1).mapNotNull { cells ->
            val row = header.zip(cells.map { it.trim() }).filter { (key, value) -> key != null && value.isNotEmpty() }
                .associate { (key, value) -> key!! to if (key.endsWith("Number") && key != "RollNumber") phone(value) else value }
            row.takeIf { !row["Name"].isNullOrEmpty() }
        }
        return lines.mapNotNull { cells ->
            val (phones, texts) = cells.map { it.trim() }.filter { it.isNotEmpty() }.partition { c -> c.count { it.isDigit() } >= 10 && c.all { it.isDigit() || it in "+-() " } }
            if (texts.isEmpty()) null else listOf("Name", "Father", "Mother").zip(texts).toMap() + phoneCells(phones.map(::phone))
        }
    }

    private fun phoneCells(phones: List<String>) = listOf("PrimaryNumber", "SecondaryNumber").zip(phones.filter { it.isNotEmpty() }).toMap()

    /** A phone number's digits, the last 10 of a longer one (a country code goes). */
    private fun phone(raw: String) = raw.filter { it.isDigit() }.let { if (it.length > 10) it.takeLast(10) else it }
}
