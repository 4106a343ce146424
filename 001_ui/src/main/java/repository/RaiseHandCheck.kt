package repository

import kotlinx.serialization.json.JsonElement

suspend fun raiseHandCheck(body: JsonElement): Boolean {
    // Any payload is treated as success
    return true
}
