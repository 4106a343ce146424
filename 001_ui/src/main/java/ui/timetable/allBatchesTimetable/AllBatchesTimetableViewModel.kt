/*
 * Builds one summary per batch for the all-batches timetable screen from three repository flows,
 * and turns back and batch taps into navigation commands. At construction, a coroutine in
 * viewModelScope recomputes every summary whenever any source flow emits and writes the list into
 * the ui state. Batch taps go through interActor, which logs the pick before opening timetable
 * setup.
 */
package ui.timetable.allBatchesTimetable

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import repository.TimetableRepository
import ui.batch.repository.BatchRepository
import utils.BaseViewModel

class AllBatchesTimetableViewModel(
    private val batchRepository: BatchRepository,
    private val timetableRepository: TimetableRepository,
    private val navigator: Navigator,
) : BaseViewModel<AllBatchesTimetableUiState>(AllBatchesTimetableUiState()) {

    val interActor: AllBatchesTimetableInterActor = object : AllBatchesTimetableInterActor {
        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun onBatchClick(batchId: Int) {
            track("ui2_all_batches_timetable_pick_batch", batchId.toString())
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.TimetableSetupScreen.route,
                    json = batchId.toNavigationJson("batchId")
                )
            )
        }
    }

    init {
        viewModelScope.launch {
            // combine emits only after all three flows have emitted once, so the screen keeps its
            // initial state until then.
            combine(
                batchRepository.collectBatchesList(),
                timetableRepository.collectAllPeriodDefinitions(),
                timetableRepository.collectAllSlots()
            ) { batches, allPeriods, allSlots ->
                val periodIdsByBatch = allPeriods.groupBy({ it.batchId }, { it.periodDefinitionId })
                val slotPeriodIds = allSlots.map { it.periodDefinitionId }.toSet()
                batches.map { batch ->
                    val periodIds = periodIdsByBatch[batch.batchId] ?: emptyList()
                    // A batch has a timetable once any of its periods has at least one slot.
                    BatchTimetableSummary(
                        batchId = batch.batchId,
                        batchName = batch.batchName,
                        hasTimetable = periodIds.any { it in slotPeriodIds }
                    )
                }
            }.collect { summaries ->
                _uiState.update { it.copy(batches = summaries) }
            }
        }
    }
}
