/*
 * Declares the staff task screen's actions: search and status filtering, an add or edit dialog
 * with field setters and save, and per-task status toggling and deletion.
 */
package ui.calendar.staffTask

import data.localDb.enumPackage.StaffTaskStatus
import ui.calendar.model.StaffTaskItem
import utils.BaseInterActor

interface StaffTaskInterActor : BaseInterActor {
    fun updateSearchQuery(query: String)
    fun applyStatusFilter(status: StaffTaskStatus?)
    fun startAdd()
    fun editTask(item: StaffTaskItem)
    fun dismissDialog()

    fun updateTitle(value: String)
    fun updateDescription(value: String)
    fun updateAssignedTo(staffId: Int?)
    fun updateDueDate(date: String)
    fun saveTask()

    fun toggleStatus(item: StaffTaskItem)
    fun deleteVerify(taskId: Int?)
    fun deleteTask()
}
