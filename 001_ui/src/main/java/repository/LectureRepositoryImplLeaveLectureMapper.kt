package repository

import kotlinx.serialization.json.JsonElement

// Any successful leave response counts as success; its payload is ignored
internal val leaveLectureMapper: suspend (JsonElement) -> Boolean = { true }
