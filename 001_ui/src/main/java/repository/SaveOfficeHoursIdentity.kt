package repository

import kotlinx.serialization.json.JsonElement

/** Identity transform for saving office hours: the raw [JsonElement] passes through unchanged. */
internal val saveOfficeHoursIdentity: suspend (JsonElement) -> JsonElement = { it }
