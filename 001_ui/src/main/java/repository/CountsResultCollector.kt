/*
 * Collects a flow of per-table count states into a shared reference that the caller reads once the
 * flow completes.
 */
package repository

import data.network.DataState
import data.network.dto.TableCountResult

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

private class CountsResultCollector<T>(
    private val countsResult: Ref.ObjectRef<DataState<Map<String, TableCountResult>>>,
) : FlowCollector<DataState<Map<String, TableCountResult>>> {
    override suspend fun emit(value: DataState<Map<String, TableCountResult>>) {
        // Each emission replaces the previous value, so only the final state is kept.
        countsResult.element = value
    }
}
