/*
 * Suspending pass-through that returns its JSON element argument as is.
 */
package repository

import kotlinx.serialization.json.JsonElement

suspend fun setPinLambda(it: JsonElement): JsonElement = it
