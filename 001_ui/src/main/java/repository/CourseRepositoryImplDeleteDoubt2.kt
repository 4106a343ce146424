/*
 * Returns the given JsonElement unchanged, so JsonNull in gives JsonNull out.
 */
package repository

import kotlinx.serialization.json.JsonElement

internal val deleteDoubt: suspend (JsonElement) -> JsonElement = { it }
