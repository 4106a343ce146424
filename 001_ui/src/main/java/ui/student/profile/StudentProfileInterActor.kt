/*
 * Declares the callbacks the student profile screen can fire, on top of those from BaseInterActor
 * and StudentHomeworkActions, grouped into navigation and contact, documents, fitness tests,
 * notes, awards, fees, issue cleanup and the attendance report. Only giveCertificate has a body,
 * an empty default, so implementors must supply every other method. Several flows pair a selecting
 * call with a parameterless confirming call, so the implementor has to keep the chosen target
 * between them.
 */
package ui.student.profile

import data.domain.model.FitnessTest
import data.domain.useCaseModel.StudentNoteItem
import data.localDb.enumPackage.ActiveCloseStatus

import kotlinx.datetime.LocalDate

import ui.student.work.StudentHomeworkActions

import utils.BaseInterActor

interface StudentProfileInterActor : BaseInterActor, StudentHomeworkActions {
    fun navigateToExamList()
    fun navigateToHomeWorkList()
    fun editStudentProfile()
    fun messagePerson()
    fun closeStudent(status: ActiveCloseStatus)
    fun deleteStudent()
    fun saveStudentRecords(excel: Boolean)
    fun navigateToStudentBatchScreen(batchRelationId: Int)
    fun updateExamReportDialog(visible: Boolean)
    fun giveCertificate() {}
    fun updateGenerateIdCard()
    fun generateRegistrationForm()
    fun generateReportCard(startDate: LocalDate, endDate: LocalDate)
    fun generateFeeSummary()
    fun navigateToAssignedBatch(batchRelationId: Int?)
    fun updateJoiningDate(date: String)
    fun updateDeleteDialogConfirm(it: Boolean)
    fun updateBatchIndex(it: Int)
    /**
     * Takes no batch, so it assigns whichever batch updateBatchIndex last selected.
     */
    fun assignBatchToStudent()
    fun contactPersonByChoice(type: ProfileCallMessage)
    fun contactNumber(number: String, type: ProfileCallMessage)
    fun updateFinishDate(it: String)
    fun shareLoginDetailsToStudent()
    fun dismissStudentCloseDatePicker()
    fun finishStudentProfileOnDate(localDate: LocalDate)
    fun updateRegistrationFormDialog(show: Boolean)
    fun sendRegistrationFormAsTextMessage()
    fun sendRegistrationFormAsWhatsAppText()
    fun sendRegistrationFormAsWhatsAppImage()

    // Fitness tests
    fun openAddFitnessTest()
    fun openEditFitnessTest(test: FitnessTest)
    fun closeFitnessTestDialog()
    fun saveFitnessTest(test: FitnessTest)
    fun toggleDeleteFitnessTestDialog(testId: Int?)
    /**
     * Takes no id, so it acts on the test chosen through toggleDeleteFitnessTestDialog, which must
     * be called first.
     */
    fun deleteFitnessTest()

    // Notes
    fun openAddStudentNote()
    fun openEditStudentNote(note: StudentNoteItem)
    fun onStudentNoteTextChanged(text: String)
    fun closeStudentNoteDialog()
    /**
     * Saves the text gathered through onStudentNoteTextChanged.
     */
    fun saveStudentNote()
    fun toggleDeleteStudentNoteDialog(noteId: Int?)
    fun deleteStudentNote()

    // Awards
    fun refreshAwards()
    fun openGiveAward()
    fun dismissGiveAward()
    fun giveAward(awardBadgeId: Int, note: String, awardedOn: String?)
    fun openAwardBadges()
    fun viewAllAwards()

    // Fees
    fun collectFee(batchStudentRelationId: Int?)
    fun sendReceipt(receiptId: Int?)
    fun sendReceiptWhatsAppText(receiptId: Int?)
    fun sendReceiptOtherWay(receiptId: Int?)
    fun printReceipt(receiptId: Int?)
    fun changeReceipt(receiptId: Int?)
    fun askDeleteReceipt(receiptId: Int?)
    /**
     * Deletes the receipt chosen by askDeleteReceipt.
     */
    fun deleteReceipt()

    // Cleanup
    fun openDuplicate(batchId: Int?)
    fun keepBothEnrolments()
    fun askRemoveCopy(batchStudentRelationId: Int?)
    /**
     * Removes the enrolment picked by askRemoveCopy.
     */
    fun removeCopy()
    /**
     * key matches a StudentIssue key, and ignore defaults to true.
     */
    fun ignoreIssue(key: String, ignore: Boolean = true)
    fun stopFeeAfterLeaving(feeStudentRelationId: Int, lastDay: LocalDate, feeName: String)

    // Attendance report
    fun selectAttendanceBatch(batchStudentRelationId: Int)
    fun changeAttendanceMonth(change: Int)
    /**
     * Takes no arguments, so it relies on the batch and month set by the two calls above.
     */
    fun generateAttendanceReport()
}
