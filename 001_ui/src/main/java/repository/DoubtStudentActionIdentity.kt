package repository

import kotlinx.serialization.json.JsonElement

/**
 * Identity transform for a student's action on a doubt: the raw JSON
 * round-trips unchanged.
 */
internal val doubtStudentActionIdentity: suspend (JsonElement) -> JsonElement = { it }
