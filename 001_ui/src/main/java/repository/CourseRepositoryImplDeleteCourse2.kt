/*
 * Passes its JsonElement argument straight through as the result, without inspecting it.
 */
package repository

import kotlinx.serialization.json.JsonElement

internal val deleteOne: suspend (JsonElement) -> JsonElement = { it }
