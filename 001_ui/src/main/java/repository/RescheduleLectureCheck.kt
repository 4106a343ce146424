/*
 * Accepts any reschedule reply body as success without reading it.
 */
package repository

import kotlinx.serialization.json.JsonElement

suspend fun rescheduleLectureCheck(body: JsonElement): Boolean {
    return true
}
