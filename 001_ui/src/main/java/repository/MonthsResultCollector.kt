/*
 * Lets a flow collection hand its months results to the caller through a shared Ref.ObjectRef read
 * after collecting.
 */
package repository

import data.network.DataState
import data.network.dto.AttendanceMonthsResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** Collector capturing the last emitted months result by assignment. */
internal class MonthsResultCollector(
    private val monthsResult: Ref.ObjectRef<DataState<AttendanceMonthsResponse>>,
) : FlowCollector<DataState<AttendanceMonthsResponse>> {
    /**
     * Earlier emissions are overwritten; an empty flow leaves the ref's prior value in place.
     */
    override suspend fun emit(value: DataState<AttendanceMonthsResponse>) { monthsResult.element = value }
}
