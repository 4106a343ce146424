package ui.work

import data.localDb.enumPackage.HomeWorkStatus
import ui.homework.markHomeWork.model.HomeWorkDetailItem
import utils.BaseInterActor

/**
 * Actions for the Check Homework screen; tap edits the draft, and save() is what stores those
 * marks.
 */
interface CheckHomeworkInterActor : BaseInterActor {
    /** Change a student's mark in the draft. */
    fun tap(item: HomeWorkDetailItem)

    /** Save the draft marks. */
    fun save()

    fun openStudent(studentId: Int)

    /**
     * true orders students by name, matching the default sortByName in the UI state.
     */
    fun setSortByName(byName: Boolean)

    /** Edit the homework. */
    fun editHomework()

    /** Copy this homework's details. */
    fun copyHomework()

    /** Bulk-mark every student. */
    fun markEveryone(status: HomeWorkStatus)

    /** Show or hide the delete-confirmation dialog. */
    fun askDelete(show: Boolean)

    /** Confirm: delete the homework. */
    fun deleteHomework()

    /** Open (item) / close (null) the per-student bottom sheet. */
    fun openSheet(item: HomeWorkDetailItem?)

    /** Set the sheet-local status. */
    fun sheetStatus(status: HomeWorkStatus)

    /** Set the sheet-local remark text. */
    fun sheetRemark(text: String)
}
