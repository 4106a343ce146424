/*
 * Tallies failed upsert results into a caller-owned int reference, which the caller reads once
 * collection finishes.
 */
package ui.timetable.timetableSetup

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Counts each failed per-slot result into [failCount].
 */
private class ConfirmClearGridCollector(
    private val failCount: Ref.IntRef,
) : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        // Any status other than FAILURE leaves the count unchanged.
        if (value.status == Status.FAILURE) failCount.element++
    }
}
