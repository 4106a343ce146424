/*
 * Suspending pass-through that hands back the given JSON element unchanged.
 */
package repository

import kotlinx.serialization.json.JsonElement

suspend fun setReplyWindowLambda(it: JsonElement): JsonElement = it
