/*
 * Turns each SetupRow from upstream into one FirstDaySteps and emits it downstream, so there is
 * exactly one emit per row.
 */
package ui.home.repository

import data.localDb.dao.SetupRow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.FirstDaySteps

internal class CollectInputsStepsCollector<T>(private val downstream: FlowCollector<FirstDaySteps>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for any value that is not a SetupRow, whatever T is.
        val row = value as SetupRow
        downstream.emit(
            FirstDaySteps(
                row.batches > 0,
                row.students > 0,
                row.anyAttendance,
                row.anyFee
            )
        )
    }
}
