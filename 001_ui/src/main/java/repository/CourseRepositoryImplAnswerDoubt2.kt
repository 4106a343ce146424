/*
 * Suspending identity over JsonElement: the argument comes back as the result, untouched.
 */
package repository

import kotlinx.serialization.json.JsonElement

internal val answerDoubt: suspend (JsonElement) -> JsonElement = { it }
