/*
 * Drives the batch list screen. On creation it restores the saved sort order and the fee and
 * create permissions into the UI state. It then keeps flows running that feed today's batches,
 * non-active batches and, with fee access, per-batch dues into that state. User actions arrive
 * through interActor, which updates query, view and sort, navigates to batch screens and exports
 * the filtered rows to a spreadsheet.
 */
package ui.batch

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import ui.attendance.tab.AttendanceRepository
import ui.batch.repository.BatchRepository
import ui.common.ExcelExport
import ui.dueFee.repository.DueFeeRepository
import ui.home.homeAccess
import ui.home.model.HomeAccess
import ui.kit.saveListView
import ui.revenue.dues.DuesRules
import ui.timetable.timetableGrid.formatMinutes
import utils.BaseViewModel
import utils.SharePref
import utils.newLocalDate

class BatchesViewModel(
    val attendanceRepository: AttendanceRepository,
    val batchRepository: BatchRepository,
    val dueFeeRepository: DueFeeRepository,
    val excel: ExcelExport,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<BatchesUiState>(BatchesUiState()) {

    /**
     * Read once at construction, so fee visibility and whether dues are collected both come from
     * this snapshot and don't change while the view model lives.
     */
    private val access: HomeAccess = sharePref.homeAccess()

    val interActor = object : BatchesInterActor {
        override val navigator = this@BatchesViewModel.navigator
        override fun setQuery(query: String) {
            _uiState.update { it.copy(query = query) }
        }

        override fun setView(view: BatchView) {
            _uiState.update { it.copy(view = view) }
        }

        override fun toggleSort() {
            track("ui2_batches_sort")
            // The toggle is relative to currentState, and the new order is saved under
            // "batches_sort" so that init restores it on the next open.
            val byTime = !currentState.sortByTime
            sharePref.saveListView("batches_sort", if (byTime) BatchOrder.StartTime else BatchOrder.Name)
            _uiState.update { it.copy(sortByTime = byTime) }
        }

        override fun openBatch(batchId: Int) {
            track("ui2_batches_open")
            navigateTo(AppScreens.BatchScreen.route, batchId.toNavigationJson("batchId"))
        }

        override fun createBatch() {
            track("ui2_batches_create")
            navigateTo(AppScreens.BatchFormScreen.route)
        }

        override fun export() {
            track("ui2_batches_export")
            with(currentState) {
                // Rows are built from currentState at call time. The Closed view exports only name
                // and status. Other views export running batches filtered by query and view,
                // ordered by start time when sortByTime is set, for today's date.
                val rows = if (view == BatchView.Closed) {
                    BatchListRules.closed(closed, query).map {
                        buildJsonObject {
                            put("Name", JsonPrimitive(it.batchName))
                            put("Status", JsonPrimitive(it.batchStatus.name))
                        }
                    }
                } else {
                    BatchListRules.running(batches, query, view, sortByTime, newLocalDate()).map {
                        buildJsonObject {
                            put("Name", JsonPrimitive(it.name))
                            // Each day name is cut to three letters with only the first
                            // capitalised, so MONDAY becomes "Mon", and the names are joined by
                            // spaces.
                            put("Days", JsonPrimitive(BatchDays.days(it.activeDays).joinToString(" ") { d -> d.name.take(3).lowercase().replaceFirstChar { c -> c.uppercase() } }))
                            // A batch with no start time exports an empty string rather than a
                            // time.
                            put("Start", JsonPrimitive(it.startMinutes?.let { m -> formatMinutes(m) } ?: ""))
                            put("Students", JsonPrimitive(it.students))
                            // The Due column appears only when fees are shown, and a batch missing
                            // from owes exports 0.0.
                            if (showFees) put("Due", JsonPrimitive(owes[it.batchId] ?: 0.0))
                        }
                    }
                }
                // The save runs in a coroutine so export returns at once. The rows are already
                // built, so later state changes don't alter the file.
                viewModelScope.launch { excel.save(rows, "BatchList") }
            }
        }
    }

    init {
        analyticsService.setCurrentScreen("ui2_batches")
        _uiState.update {
            // The stored string is matched against BatchOrder names. A missing or unknown value
            // falls back to Name, so sortByTime is true only for a stored StartTime.
            it.copy(
                sortByTime = (sharePref.listView("batches_sort")
                    ?.let { s -> BatchOrder.values().firstOrNull { o -> o.name == s } } ?: BatchOrder.Name)
                    == BatchOrder.StartTime,
                showFees = access.fees,
                canCreate = sharePref.isAdmin || sharePref.currentUser.permissions.add.batches,
            )
        }
        // Each collector runs in its own child launch so they run side by side. A collect call
        // suspends for as long as its flow runs, so collecting in sequence would stall the later
        // flows.
        viewModelScope.launch {
            launch {
                // isLoading is cleared only when this flow emits. The closed and dues flows never
                // touch it.
                attendanceRepository.collectBatchDay(newLocalDate()).collect { today ->
                    _uiState.update { it.copy(batches = today, isLoading = false) }
                }
            }
            launch {
                // closed keeps every batch whose status is anything other than Active.
                batchRepository.collectBatchesList().collect { all ->
                    _uiState.update { it.copy(closed = all.filter { b -> b.batchStatus != ActiveCloseStatus.Active }) }
                }
            }
            // Per-batch dues are only collected when fee access is granted.
            if (access.fees) {
                launch {
                    dueFeeRepository.collectDueFeeItems().collect { dues ->
                        _uiState.update { it.copy(owes = DuesRules.owedByBatch(dues)) }
                    }
                }
            }
        }
    }
}
