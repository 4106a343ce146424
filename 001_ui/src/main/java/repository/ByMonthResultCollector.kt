/*
 * Lets a flow collection hand its by-month results to the caller through a shared Ref.ObjectRef
 * read after collecting.
 */
package repository

import data.network.DataState
import data.network.dto.AttendanceByMonthResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** Collector capturing the last emitted by-month result by assignment. */
internal class ByMonthResultCollector(
    private val byMonthResult: Ref.ObjectRef<DataState<AttendanceByMonthResponse>>,
) : FlowCollector<DataState<AttendanceByMonthResponse>> {
    /**
     * Each emission replaces the previous one; an empty flow leaves the ref's prior value
     * untouched.
     */
    override suspend fun emit(value: DataState<AttendanceByMonthResponse>) { byMonthResult.element = value }
}
