package repository

import kotlinx.serialization.json.JsonElement

/** Identity transform for resolving a report. */
internal val resolveReportIdentity: suspend (JsonElement) -> JsonElement = { it }
