/*
 * Lists the calendar screen's actions: month stepping and date selection, an add or edit sheet
 * with one update call per field and a save, a delete dialog keyed by entry id, and opening and
 * toggling staff tasks.
 */
package ui.calendar

import data.domain.model.CalendarEntry
import data.domain.model.StaffTask
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import kotlinx.datetime.LocalDate
import utils.BaseInterActor

interface CalendarInterActor : BaseInterActor {

    fun changeMonth(step: Int)
    fun goToToday()
    fun selectDate(date: LocalDate?)

    fun openAddSheet(onDate: LocalDate?)
    fun openEditSheet(entry: CalendarEntry)
    fun dismissSheet()

    fun updateEntryType(type: CalendarEntryType)
    fun updateTitle(value: String)
    fun updateDescription(value: String)
    fun updateCategory(category: CalendarEntryCategory)
    fun updateFromDate(date: String)
    fun updateToDate(date: String)
    fun updateVisibleToStudents(visible: Boolean)

    fun saveEntry()

    /**
     * The id is nullable, so a call may carry no entry at all.
     */
    fun toggleDeleteDialog(entryId: Int?)
    fun deleteEntry()

    fun openTasks()
    fun toggleTask(task: StaffTask)
}
