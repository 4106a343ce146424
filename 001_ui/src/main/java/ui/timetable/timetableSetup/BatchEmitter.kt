/*
 * Collector that copies each emitted batch, which may be null, into the view model's UI state.
 */
package ui.timetable.timetableSetup

import data.domain.model.Batch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.timetable.timetableGrid.formatMinutes

class BatchEmitter(private val viewModel: TimetableSetupViewModel) : FlowCollector<Batch?> {

    override suspend fun emit(batch: Batch?) {
        // A null batch empties the name but keeps the earlier start time and active days. batchId
        // always comes from the view model, never from the batch.
        viewModel._uiState.update { state ->
            state.copy(
                batchId = viewModel.batchId,
                batchName = batch?.batchName ?: "",
                dayStartTime = batch?.dayStartTime?.let(::formatMinutes) ?: state.dayStartTime,
                activeDays = batch?.activeDays ?: state.activeDays,
                dayStartMinutes = batch?.dayStartTime ?: state.dayStartMinutes,
            )
        }
    }
}
