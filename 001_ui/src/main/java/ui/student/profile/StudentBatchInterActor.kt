/*
 * Declares the callbacks a student batch screen hands to its implementer: back navigation,
 * calendar changes, fee receipt sharing, fee add/edit/delete, batch edit/close/run/move/delete and
 * dialog toggles.
 */
package ui.student.profile

import kotlinx.datetime.LocalDate
import ui.collectedFees.model.FeeReceiptItem

interface StudentBatchInterActor {

    fun backPress()

    fun updateCalenderDate(it: Int)

    fun shareFeeReceipt(fee: FeeReceiptItem, isWhatsApp: Boolean)

    fun shareFeeReceiptWhatsAppText(fee: FeeReceiptItem)

    fun generateAttendanceReport()

    fun navigateToAddFees()

    fun editFees(id: Int)

    fun deleteFees()

    fun editAssignedBatch()

    fun closeAssignedBatch(finishDate: LocalDate)

    fun markAsRunning()

    fun moveToBatch()

    fun deleteAssignedBatch()

    fun toggleBatchFinishDateDialog()

    fun updateDeleteConfirmationDialog(it: Boolean)

    /**
     * Takes a nullable fee id, so callers may pass null as well as an id.
     */
    fun updateFeesDeleteDialog(feeId: Int?)
}
