/*
 * Passes the badge-deletion JSON response through invoke without any change.
 */
package repository

import kotlinx.serialization.json.JsonElement

/** Удаление типа. */
private class AwardDeleteBadgeMapper {
    suspend operator fun invoke(it: JsonElement): JsonElement = it
}
