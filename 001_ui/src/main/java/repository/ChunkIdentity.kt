/*
 * Suspending function object that returns the given chunked response unchanged.
 */
package repository

import data.network.dto.ChunkedDataResponse

private class ChunkIdentity : suspend (ChunkedDataResponse) -> ChunkedDataResponse {
    override suspend fun invoke(it: ChunkedDataResponse) = it
}
