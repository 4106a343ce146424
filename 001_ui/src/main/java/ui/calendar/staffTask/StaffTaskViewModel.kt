/*
 * Drives the staff task calendar screen. At startup it streams the task list from
 * CalendarRepository, and for admins it also streams the staff picker list, both into the shared
 * `_uiState`. The `interActor` object is the UI's only entry point. Its methods fill the add/edit
 * dialog fields in that same state, and `saveTask` and `toggleStatus` send a StaffTask through
 * `push` to NetworkRepository. Deleting takes two calls: `deleteVerify` records the id, then
 * `deleteTask` sends it.
 */
package ui.calendar.staffTask

import androidx.lifecycle.viewModelScope
import data.domain.model.StaffTask
import data.localDb.enumPackage.StaffTaskStatus
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.ToastType
import platform.toastRes
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_need_staff
import lorriza.composeapp.generated.resources.uxf2_need_title
import lorriza.composeapp.generated.resources.uxf_delete_failed
import lorriza.composeapp.generated.resources.uxf_save_failed_kept
import ui.calendar.model.StaffTaskItem
import ui.calendar.repository.CalendarRepository
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.getDateFromString
import utils.staffData
import utils.getStringFromDate
import utils.hasAdminAccess
import utils.newLocalDate

class StaffTaskViewModel(
    private val calendarRepository: CalendarRepository,
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref,
) : BaseViewModel<StaffTaskUiState>(
    StaffTaskUiState(canAssign = sharePref.currentUser.hasAdminAccess)
) {

    /**
     * Read once at construction, so a later change of the current user is not reflected until a
     * new instance is created.
     */
    private val isAdmin = sharePref.currentUser.hasAdminAccess
    /**
     * Null when the current user has no staff data; that affects task filtering, the default
     * assignee and `assignedBy`.
     */
    private val myStaffId: Int? = sharePref.currentUser.staffData?.staffId

    init {
        // Admins see every task and the staff list; staff see only their own tasks
        // (none when no staff id is known).
        viewModelScope.launch {
            // Each collector runs in its own child coroutine because `collect` suspends for as
            // long as the flow stays open. Collected one after the other, the staff list would
            // never start.
            launch {
                // The `?: -1` keeps a missing staff id from becoming null, which is the value that
                // requests all tasks.
                calendarRepository.collectTasks(if (isAdmin) null else myStaffId ?: -1)
                    .collect { tasks -> _uiState.update { it.copy(tasks = tasks) } }
            }
            if (isAdmin) {
                launch {
                    calendarRepository.collectStaffOptions()
                        .collect { staff -> _uiState.update { it.copy(staffOptions = staff) } }
                }
            }
        }
    }

    /** Upserts the task; [onDone] runs once the server confirms it. */
    private fun push(
        task: StaffTask,
        /** True for an inline status toggle, false for a form save. */
        isToggle: Boolean = false,
        onDone: () -> Unit = {},
    ) {
        viewModelScope.launch {
            // Every result the flow emits is handled here; statuses other than SUCCESS and
            // FAILURE, such as an in-progress result, are ignored.
            networkRepository.upsert(task).collect { result ->
                when (result.status) {
                    Status.SUCCESS -> {
                        if (isToggle) track("ui2_staff_task_toggle_done", "${task.staffTaskId}:${task.status.name.lowercase()}")
                        else track("ui2_staff_task_save_done", task.staffTaskId.toString())
                        // Runs only on success, so for a form save the dialog stays open until the
                        // server confirms.
                        onDone()
                    }
                    Status.FAILURE -> {
                        if (isToggle) track("ui2_staff_task_toggle_failed")
                        else track("ui2_staff_task_save_failed")
                        // Clears the saving flag that `saveTask` set; on success, clearing it is
                        // left to `onDone`.
                        _uiState.update { it.copy(isSaving = false) }
                        // The dialog and its fields are left untouched, so the user can retry
                        // without retyping.
                        toastRes(Res.string.uxf_save_failed_kept, ToastType.Error)
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Every callback below works on the same `_uiState` as the init collectors, so any form edit
     * is a copy-update of that single state.
     */
    val interActor: StaffTaskInterActor = object : StaffTaskInterActor {

        override val navigator: Navigator = this@StaffTaskViewModel.navigator

        override fun updateSearchQuery(query: String) = _uiState.update { it.copy(searchQuery = query) }

        override fun applyStatusFilter(status: StaffTaskStatus?) {
            // The filter value is sent as the lowercase status name, or "all" when null clears the
            // filter.
            track("ui2_staff_task_filter", status?.name?.lowercase() ?: "all")
            _uiState.update { it.copy(statusFilter = status) }
        }

        override fun startAdd() {
            track("ui2_staff_task_open_add")
            // `editingTaskId` 0 marks a new task; `saveTask` uses it to tell "create" from "edit".
            // The due date defaults to today, formatted as DD_MM_YYYY, the same format `saveTask`
            // parses back.
            _uiState.update {
                it.copy(
                    showTaskDialog = true, editingTaskId = 0,
                    title = "", titleError = "", description = "",
                    // staff creates tasks for themselves; admin picks the assignee
                    assignedTo = if (isAdmin) null else myStaffId, assignedToError = "",
                    dueDate = getStringFromDate(newLocalDate(), DateFormat.DD_MM_YYYY),
                    status = StaffTaskStatus.Pending,
                )
            }
        }

        override fun editTask(item: StaffTaskItem) {
            track("ui2_staff_task_open_edit", item.task.staffTaskId.toString())
            // Loads the stored task into the form fields; a null description becomes an empty
            // string so the text field has a value.
            _uiState.update {
                it.copy(
                    showTaskDialog = true, editingTaskId = item.task.staffTaskId,
                    title = item.task.title, titleError = "",
                    description = item.task.description ?: "",
                    assignedTo = item.task.assignedTo, assignedToError = "",
                    dueDate = getStringFromDate(item.task.dueDate, DateFormat.DD_MM_YYYY),
                    status = item.task.status,
                )
            }
        }

        override fun dismissDialog() = _uiState.update { it.copy(showTaskDialog = false) }

        // Typing clears any earlier validation error; `updateAssignedTo` clears the assignee error
        // the same way.
        override fun updateTitle(value: String) = _uiState.update { it.copy(title = value, titleError = "") }

        override fun updateDescription(value: String) = _uiState.update { it.copy(description = value) }

        override fun updateAssignedTo(staffId: Int?) = _uiState.update { it.copy(assignedTo = staffId, assignedToError = "") }

        override fun updateDueDate(date: String) = _uiState.update { it.copy(dueDate = date) }

        // Checks run in order: title, then assignee, then due date. Only the first failure is
        // reported and nothing is sent.
        override fun saveTask() {
            val state = currentState
            if (state.title.isBlank()) {
                // `getString` suspends, so the error appears shortly after `saveTask` has already
                // returned.
                viewModelScope.launch {
                    val message = getString(Res.string.uxf2_need_title)
                    _uiState.update { it.copy(titleError = message) }
                }
                return
            }
            val assignedTo = state.assignedTo
            if (assignedTo == null) {
                viewModelScope.launch {
                    val message = getString(Res.string.uxf2_need_staff)
                    _uiState.update { it.copy(assignedToError = message) }
                }
                return
            }
            // A blank due date aborts without an error message and without setting the saving
            // flag.
            val dueDate = state.dueDate.takeIf { it.isNotBlank() } ?: return
            track("ui2_staff_task_save", if (state.editingTaskId == 0) "create" else "edit")
            _uiState.update { it.copy(isSaving = true) }
            // completedAt is stamped when a form save has status Done; a task that was already done
            // keeps its original completion time.
            val now = Clock.System.now().epochSeconds
            // Keeps the earlier completion time only if the task in the current list is already
            // Done. For example, editing task 7 that is Done with `completedAt` 1000 and saving it
            // as Done keeps 1000. If task 7 was Pending, it gets `now` instead. Saving with any
            // other status stores null.
            val previous = state.tasks.firstOrNull { it.task.staffTaskId == state.editingTaskId }?.task
                ?.takeIf { it.status == StaffTaskStatus.Done }
            // `assignedBy` is the current user's staff id, which is null when no staff data is
            // known.
            val task = StaffTask(
                staffTaskId = state.editingTaskId,
                assignedTo = assignedTo,
                assignedBy = myStaffId,
                title = state.title.trim(),
                description = state.description.trim().ifBlank { null },
                dueDate = dueDate.getDateFromString(DateFormat.DD_MM_YYYY),
                status = state.status,
                completedAt = if (state.status == StaffTaskStatus.Done) previous?.completedAt ?: now else null,
                lastModified = now,
            )
            // The dialog closes and saving ends only after the server confirms; a failure is
            // handled inside `push`.
            push(task) { _uiState.update { it.copy(showTaskDialog = false, isSaving = false) } }
        }

        // Unlike a form save, this always stamps a fresh completion time and never touches the
        // dialog or the saving flag.
        override fun toggleStatus(item: StaffTaskItem) {
            val now = Clock.System.now().epochSeconds
            // Done flips to Pending, and every other status becomes Done.
            val newStatus = if (item.task.status == StaffTaskStatus.Done) StaffTaskStatus.Pending else StaffTaskStatus.Done
            track("ui2_staff_task_toggle", "${item.task.staffTaskId}:${newStatus.name.lowercase()}")
            push(
                item.task.copy(
                    status = newStatus,
                    completedAt = if (newStatus == StaffTaskStatus.Done) now else null,
                    lastModified = now,
                ),
                isToggle = true,
            )
        }

        // Stores the id awaiting confirmation; passing null cancels the pending delete.
        override fun deleteVerify(taskId: Int?) = _uiState.update { it.copy(deleteTaskId = taskId) }

        override fun deleteTask() {
            // Does nothing unless `deleteVerify` stored an id first.
            val id = currentState.deleteTaskId ?: return
            track("ui2_staff_task_delete", id.toString())
            viewModelScope.launch {
                networkRepository.deleteStaffTask(id).collect { result ->
                    when (result.status) {
                        Status.SUCCESS -> {
                            track("ui2_staff_task_delete_done", id.toString())
                            // On success this closes the edit dialog as well and clears the
                            // pending id.
                            _uiState.update { it.copy(showTaskDialog = false, deleteTaskId = null) }
                        }
                        Status.FAILURE -> {
                            track("ui2_staff_task_delete_failed")
                            // A failed delete also clears the pending id, so the confirmation is
                            // dismissed, but the edit dialog stays as it was.
                            _uiState.update { it.copy(deleteTaskId = null) }
                            toastRes(Res.string.uxf_delete_failed, ToastType.Error)
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
