/*
 * Collects a flow of chunked-response states into a shared reference that the caller reads after
 * collection ends.
 */
package repository

import data.network.DataState
import data.network.dto.ChunkedDataResponse

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

private class ChunkResultCollector2<T>(
    private val chunkResult: Ref.ObjectRef<DataState<ChunkedDataResponse>>,
) : FlowCollector<DataState<ChunkedDataResponse>> {
    override suspend fun emit(value: DataState<ChunkedDataResponse>) {
        // Each emission overwrites the previous one, so only the last state remains.
        chunkResult.element = value
    }
}
