/*
 * Watches the setup UI state and reloads setup data and the assignment picker when the branch,
 * semester, batch, track or year id changes. The ids are packed into a list, so
 * distinctUntilChanged compares them by value and skips state updates that leave all five
 * unchanged. flatMapLatest cancels an in-flight load as soon as the ids change again. A missing id
 * yields one logged Unit instead of a load.
 */
package ui.timetable.timetableSetup

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

internal class UiStateObserver(private val viewModel: TimetableSetupViewModel) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun observe() {
        viewModel.uiState
            .map { state ->
                listOf(
                    state.activeBranchId,
                    state.activeSemesterId,
                    state.batchId,
                    state.trackId,
                    state.currentAcademicYearId,
                )
            }
            .distinctUntilChanged()
            .flatMapLatest { (branchId, semesterId, batchId, trackId, yearId) ->
                when {
                    // The checks run in order, so only the first missing id is logged. A null
                    // track passes when the view model marks the track optional.
                    branchId == null -> {
                        println("[TIMETABLE-SETUP] No active branch")
                        kotlinx.coroutines.flow.flowOf(Unit)
                    }
                    semesterId == null -> {
                        println("[TIMETABLE-SETUP] No active semester")
                        kotlinx.coroutines.flow.flowOf(Unit)
                    }
                    batchId == null -> {
                        println("[TIMETABLE-SETUP] No active batch")
                        kotlinx.coroutines.flow.flowOf(Unit)
                    }
                    trackId == null && !viewModel.trackOptional -> {
                        println(
                            "[TIMETABLE-SETUP] Inconsistent track state trackId=$trackId trackOptional=${viewModel.trackOptional}",
                        )
                        kotlinx.coroutines.flow.flowOf(Unit)
                    }
                    yearId == null -> {
                        println("[TIMETABLE-SETUP] No active year")
                        kotlinx.coroutines.flow.flowOf(Unit)
                    }
                    else -> {
                        println(
                            "[TIMETABLE-SETUP] Loading data branch=$branchId batch=$batchId track=$trackId year=$yearId",
                        )
                        // refreshSetupData completes before loadAssignmentPickerSafe starts, and
                        // both run inside this inner flow, so a newer id change cancels whichever
                        // is running.
                        kotlinx.coroutines.flow.flow {
                            viewModel.refreshSetupData()
                            viewModel.loadAssignmentPickerSafe()
                            emit(Unit)
                        }
                    }
                }
            }
            .collect {
                // Each Unit is only logged here, because the loading work happens inside the inner
                // flows.
                println("CHECK::")
            }
    }
}
