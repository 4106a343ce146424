// Stand-in for the backend's kiosk photos of staff attendance (staffAttendance/kioskPhotos): the photos the
// attendance kiosk took as staff checked in or out, a day at a time. The kiosk is a device of its own whose
// code is not here, so no call of the app sends them: the stand-in holds those that a test's own in-process
// call hands it (StandIn.kioskPhoto), each kept on the file host, and answers a day with the photos it holds
// for that day, none when none were sent.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class KioskPhotos(private val store: Store, private val backend: Backend) {
    private val table = "kioskPhotos"

    /** The photos of the day {date} (yyyy-MM-dd), for the owner (its password, when sent) or a staff member (staffId, staffPassword). */
    fun day(inst: Institute, body: JsonObject): JsonElement {
        val staffId = body.long("staffId")
        if (staffId != null && inst.table("staff")[staffId]?.json?.str("password") != body.str("staffPassword")) throw Refused("Unknown staff member; sign in again")
        if (staffId == null && body.str("password").let { it != null && it != inst.admin.str("password") }) throw Refused("The password is wrong")
        val date = body.str("date") ?: throw Refused("No date in the request")
        return envelope(JsonArray(inst.table(table).values.filter { it.json.str("date") == date }.map { JsonObject(it.json - "date") }))
    }

    /** The kiosk of the institute with [code] sends [photo] (a PNG) of staff [staffId] checking in or out ([action]) at [takenAt] on [date]. */
    fun taken(code: String, staffId: Long, action: String, date: String, takenAt: Long, photo: ByteArray, filesUrl: String): Unit = synchronized(store) {
        val inst = store.byCode(code) ?: throw Refused("No institute has the code $code")
        val fileId = backend.keepFile(inst, "kiosk-$staffId-$takenAt.png", "image/png", photo)
        val id = store.nextId(table)
        inst.table(table)[id] = Row(id, System.currentTimeMillis() / 1000, buildJsonObject {
            put("staffId", JsonPrimitive(staffId)); put("action", JsonPrimitive(action)); put("url", JsonPrimitive("$filesUrl/$fileId"))
            put("markedVia", JsonPrimitive("face")); put("takenAt", JsonPrimitive(takenAt)); put("date", JsonPrimitive(date))
        })
        store.save()
    }
}
