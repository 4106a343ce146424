/*
 * Passes the revoke JSON response through invoke, returning it as is.
 */
package repository

import kotlinx.serialization.json.JsonElement

/** Отзыв. */
private class AwardRevokeMapper {
    suspend operator fun invoke(it: JsonElement): JsonElement = it
}
