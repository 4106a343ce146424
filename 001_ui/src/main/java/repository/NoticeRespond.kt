/*
 * Suspend pass-through that returns the respond JSON element unchanged.
 */
package repository

import kotlinx.serialization.json.JsonElement

internal suspend fun NoticeRespond(it:JsonElement): JsonElement = it
