/*
 * Suspending function object that yields the response held in a Result, or rethrows its stored
 * exception when the Result is a failure.
 */
package repository

import data.network.LorrizaResponse
import data.network.dto.ChunkedDataResponse

import kotlin.Result

private class ChunkResultUnwrap(
    private val pre: Result<LorrizaResponse<ChunkedDataResponse>>,
) : suspend () -> LorrizaResponse<ChunkedDataResponse> {
    override suspend fun invoke(): LorrizaResponse<ChunkedDataResponse> = pre.getOrThrow()
}
