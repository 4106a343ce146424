package repository

import kotlinx.serialization.json.JsonElement

/**
 * Identity transform for quick-reply deletion — same shape as
 * [answerDoubtIdentity]: the raw [JsonElement] passes through untouched.
 */
internal val deleteQuickReplyIdentity: suspend (JsonElement) -> JsonElement = { it }
