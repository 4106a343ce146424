package repository

import kotlinx.serialization.json.JsonElement

// The JSON element is returned unchanged.
internal class DeletePassThrough : suspend (JsonElement) -> JsonElement by { it }
