/*
 * Defines a file-private suspend function value that returns the JSON element it is given
 * unchanged.
 */
package repository

import kotlinx.serialization.json.JsonElement

private val revoke: suspend (JsonElement) -> JsonElement = { it }
