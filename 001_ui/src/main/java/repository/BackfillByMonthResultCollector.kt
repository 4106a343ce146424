/*
 * Captures the most recent attendance-by-month DataState from a flow into a shared reference,
 * which the caller reads once collection finishes.
 */
package repository

import data.network.DataState

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps the last emitted result.
 */
private class BackfillByMonthResultCollector(
    private val byMonthResult: Ref.ObjectRef<DataState<data.network.dto.AttendanceByMonthResponse>>
) : FlowCollector<DataState<data.network.dto.AttendanceByMonthResponse>> {
    override suspend fun emit(result: DataState<data.network.dto.AttendanceByMonthResponse>) {
        // Each emission overwrites the one before; if nothing is emitted, the reference keeps its
        // earlier value.
        byMonthResult.element = result
    }
}
