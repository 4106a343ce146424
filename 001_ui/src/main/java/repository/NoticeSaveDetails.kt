/*
 * Suspend pass-through that returns the save-details JSON element unchanged.
 */
package repository

import kotlinx.serialization.json.JsonElement

internal suspend fun NoticeSaveDetails(it:JsonElement): JsonElement = it
