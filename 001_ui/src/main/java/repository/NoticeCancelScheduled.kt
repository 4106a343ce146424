/*
 * Suspend pass-through that returns the given JSON element unchanged.
 */
package repository

import kotlinx.serialization.json.JsonElement

internal suspend fun NoticeCancelScheduled(it:JsonElement): JsonElement = it
