/*
 * Declares the actions a batch screen can pass to its handler: moving to related lists and
 * profiles, attendance, homework and fee actions, downloading attendance by month, and editing,
 * shifting, deleting or closing the batch.
 */
package ui.batch

import data.localDb.enumPackage.ActiveCloseStatus
import utils.BaseInterActor

interface BatchInterActor : BaseInterActor {
    fun navigateToStudentList()
    fun navigateToStaffProfile(staffId: Int)
    fun navigateToCollectedFeeList()
    fun navigateToDueFeeList()
    fun navigateToHomeWork()
    fun navigateToClassWork()
    fun navigateToTimetableSetup()
    fun markAttendance()
    fun giveHomework()
    fun collectFees()
    fun openStudent(studentId: Int)
    fun openStudents()
    fun openDownload(open: Boolean)
    fun pickDownloadMonth(month: String)
    fun downloadAttendance(month: String)
    fun changeAttendanceMonth(change: Int)
    fun changeMonthlySummeryMonth(change: Int)
    fun editBatch()
    fun shiftBatch()
    fun deleteBatch()
    fun updateDeleteDialogConfirm(dialogConfirm: Boolean)

    /**
     * The close flow takes a Boolean for whether to show the prompt, and an ActiveCloseStatus for
     * the chosen outcome.
     */
    fun askCloseBatch(show: Boolean)
    fun closeBatch(status: ActiveCloseStatus)
    fun toggleCloseStopFees()

    fun assignedStudentsToBatch()

    fun generateAttendanceSummary()
}
