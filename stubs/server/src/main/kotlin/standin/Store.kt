// Stand-in for the app's backend (backend.example): what it keeps, in memory and optionally in one JSON file.
package standin

import java.io.File
import java.time.LocalDate
import java.util.Base64
import java.util.TreeMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/** One stored row: its id, when it last changed (epoch seconds) and the row as the app sent it. */
class Row(val id: Long, val lastModified: Long, val json: JsonObject)

/** One signed-up institute: the admin (AdminDto fields) and its rows, table by table, in id order. */
class Institute(var admin: JsonObject) {
    val adminId: Long get() = admin.long("adminUserId")!!
    val code: String get() = admin.str("instituteCode")!!
    val tables = HashMap<String, TreeMap<Long, Row>>()
    fun table(name: String): TreeMap<Long, Row> = tables.getOrPut(name) { TreeMap() }
}

/** A kept file: who uploaded it, its name, type and bytes. */
class StoredFile(val adminId: Long, val name: String, val mimeType: String, val bytes: ByteArray)

/** Everything the stand-in keeps. Callers hold its lock while they read or change it. */
class Store(private val file: File?) {
    val institutes = LinkedHashMap<Long, Institute>()
    val files = LinkedHashMap<String, StoredFile>()
    private val nextIds = HashMap<String, Long>()

    init {
        if (file != null && file.isFile) load(Json.parseToJsonElement(file.readText()).jsonObject)
    }

    /** A new id for [key] (a table name, "admin" or "file"), never one that was given before. */
    fun nextId(key: String): Long = (nextIds[key] ?: 1L).also { nextIds[key] = it + 1 }

    fun byCode(code: String?): Institute? = institutes.values.firstOrNull { it.code.equals(code, ignoreCase = true) }

    fun byEmail(email: String?): Institute? =
        institutes.values.firstOrNull { it.admin.str("email").equals(email?.trim(), ignoreCase = true) }

    /** Puts [row] into [table] under [id], stamped with [now], and returns it. */
    fun put(institute: Institute, table: Table, id: Long, row: JsonObject, now: Long): Row {
        val json = JsonObject(row + buildMap {
            table.pk?.let { put(it, JsonPrimitive(id)) }
            put("lastModified", JsonPrimitive(now))
        })
        return Row(id, now, json).also { institute.table(table.name)[id] = it }
    }

    /** Removes row [id] of [table] (and the rows that go with it) and logs each in deletedRows. */
    fun delete(institute: Institute, table: Table, id: Long, now: Long): Boolean {
        institute.table(table.name).remove(id) ?: return false
        table.code?.let { code ->
            val log = buildJsonObject {
                put("rowId", JsonPrimitive(id)); put("rowType", JsonPrimitive(code)); put("lastModified", JsonPrimitive(now))
            }
            val seq = nextId(Tables.DELETED_ROWS)
            institute.table(Tables.DELETED_ROWS)[seq] = Row(seq, now, log)
        }
        for ((parent, child, key) in Tables.cascades) if (parent == table.name) {
            val ids = institute.table(child).values.filter { it.json.long(key) == id }.map { it.id }
            ids.forEach { delete(institute, Tables.of(child)!!, it, now) }
        }
        return true
    }

    /** Writes everything to the JSON file, when one was given. */
    fun save() {
        val f = file ?: return
        val json = buildJsonObject {
            put("institutes", JsonArray(institutes.values.map { inst ->
                buildJsonObject {
                    put("admin", inst.admin)
                    put("tables", JsonObject(inst.tables.mapValues { (_, rows) ->
                        JsonArray(rows.values.map { JsonArray(listOf(JsonPrimitive(it.id), JsonPrimitive(it.lastModified), it.json)) })
                    }))
                }
            }))
            put("files", JsonObject(files.mapValues { (_, sf) ->
                buildJsonObject {
                    put("adminId", JsonPrimitive(sf.adminId)); put("name", JsonPrimitive(sf.name))
                    put("mimeType", JsonPrimitive(sf.mimeType))
                    put("bytes", JsonPrimitive(Base64.getEncoder().encodeToString(sf.bytes)))
                }
            }))
            put("nextIds", JsonObject(nextIds.mapValues { JsonPrimitive(it.value) }))
        }
        f.absoluteFile.parentFile?.mkdirs()
        f.writeText(json.toString())
    }

    private fun load(json: JsonObject) {
        json["institutes"]?.jsonArray?.forEach { e ->
            val inst = Institute(e.jsonObject["admin"]!!.jsonObject)
            e.jsonObject["tables"]?.jsonObject?.forEach { (name, rows) ->
                rows.jsonArray.forEach { r ->
                    val (id, lm, row) = r.jsonArray
                    inst.table(name)[id.jsonPrimitive.long()] = Row(id.jsonPrimitive.long(), lm.jsonPrimitive.long(), row.jsonObject)
                }
            }
            institutes[inst.adminId] = inst
        }
        json["files"]?.jsonObject?.forEach { (id, f) ->
            val o = f.jsonObject
            files[id] = StoredFile(o.long("adminId")!!, o.str("name")!!, o.str("mimeType")!!, Base64.getDecoder().decode(o.str("bytes")))
        }
        json["nextIds"]?.jsonObject?.forEach { (k, v) -> nextIds[k] = v.jsonPrimitive.long() }
    }
}

private fun JsonPrimitive.long(): Long = longOrNull ?: content.toDouble().toLong()

/** The value under [key] as a whole number; null when absent, null or not a number. */
fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.let { it.longOrNull ?: it.contentOrNull?.toDoubleOrNull()?.toLong() }

/** The value under [key] as text; null when absent or null. */
fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

/** The object under [key]; null when absent or not an object. */
fun JsonObject.obj(key: String): JsonObject? = this[key] as? JsonObject

fun today(): LocalDate = LocalDate.now()

fun JsonObject.with(vararg pairs: Pair<String, JsonElement>): JsonObject = JsonObject(this + pairs)
