/*
 * Accepts any view-student response, since it ignores its argument and returns true.
 */
package repository

import kotlinx.serialization.json.JsonElement

suspend fun viewStudentPredicate(response: JsonElement): Boolean {
    return true
}
