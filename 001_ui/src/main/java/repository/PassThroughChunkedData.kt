/*
 * Returns the very ChunkedDataResponse instance it receives, unchanged and unchecked.
 */
package repository

import data.network.dto.ChunkedDataResponse

internal suspend fun passThroughChunkedData(it: ChunkedDataResponse): ChunkedDataResponse {
    return it
}
