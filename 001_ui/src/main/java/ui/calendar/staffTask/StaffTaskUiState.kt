/*
 * Immutable screen state for staff tasks: the loaded tasks, status filter and search inputs, the
 * fields of a create/edit task dialog, and an optional delete target, plus a derived list built
 * from these.
 */
package ui.calendar.staffTask

import data.domain.useCaseModel.StaffListItem
import data.localDb.enumPackage.StaffTaskStatus
import ui.calendar.model.StaffTaskItem

data class StaffTaskUiState(
    val tasks: List<StaffTaskItem> = emptyList(),
    val staffOptions: List<StaffListItem> = emptyList(),
    val searchQuery: String? = null,
    val canAssign: Boolean = false,
    val statusFilter: StaffTaskStatus? = null,

    // Task dialog
    val showTaskDialog: Boolean = false,
    val editingTaskId: Int = 0,
    val title: String = "",
    val titleError: String = "",
    val description: String = "",
    val assignedTo: Int? = null,
    val assignedToError: String = "",
    val dueDate: String = "",
    val status: StaffTaskStatus = StaffTaskStatus.Pending,
    val isSaving: Boolean = false,

    // Delete confirm
    val deleteTaskId: Int? = null
) {
    /**
     * Recomputed on every read; a null statusFilter keeps all tasks. Sorting puts Pending tasks
     * first, because false orders before true, then orders each group by ascending dueDate.
     */
    val filtered: List<StaffTaskItem> get() = tasks
        .filter { if (statusFilter != null) it.task.status == statusFilter else true }
        .filter {
            // A null or whitespace-only query keeps every task; otherwise a task matches when its
            // title or assignee name contains the trimmed query, ignoring case.
            val q = searchQuery?.trim() ?: ""
            if (q.isEmpty()) true
            else it.task.title.contains(q, ignoreCase = true) ||
                 it.assigneeName.contains(q, ignoreCase = true)
        }
        .sortedWith(compareBy({ it.task.status != StaffTaskStatus.Pending }, { it.task.dueDate }))
}
