package repository

import kotlinx.serialization.json.JsonElement

/**
 * Identity transform for the doubt answer response: the raw [JsonElement]
 * passes through unchanged.
 */
internal val answerDoubtIdentity: suspend (JsonElement) -> JsonElement = { it }
