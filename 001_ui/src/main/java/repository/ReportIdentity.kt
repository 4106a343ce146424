package repository

import kotlinx.serialization.json.JsonElement

/** Identity transform for reporting a message. */
internal val reportIdentity: suspend (JsonElement) -> JsonElement = { it }
