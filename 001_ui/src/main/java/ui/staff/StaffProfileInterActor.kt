/*
 * Declares, on top of BaseInterActor, the actions a staff profile screen sends to its handler,
 * covering navigation, contact, closing, salary slips and attendance date changes.
 */
package ui.staff

import kotlinx.datetime.LocalDate
import ui.student.profile.ProfileCallMessage
import utils.BaseInterActor

interface StaffProfileInterActor:BaseInterActor {
    fun navigateToStaffPermission()
    fun navigateToStaffTimetable()
    fun deleteStaff()
    fun editStaff()
    fun messagePerson()
    fun toggleStaffStatus()
    fun closeStaff(endDate: LocalDate)
    fun dismissCloseStaffDialog()
    /**
     * The salary id is nullable here and in the edit call.
     */
    fun shareSalarySlip(salaryId: Int?)
    fun editSalarySlip(salaryId: Int?)
    fun deleteSalarySlip()
    fun updateAddSalaryDialog(it: Boolean)
    /**
     * Salary form fields arrive as raw strings rather than parsed values.
     */
    fun updateFromDate(fDate: String)
    fun updateToDate(tDate: String)
    fun updatePaymentMode(paymentMode: String)
    fun updatePaidAmount(paidAmount: String)
    fun updatePaymentDate(paymentDate: String)
    fun updateDeductAmount(deductAmount: String)
    fun updateRemark(remark: String)
    fun addSalary()
    fun shareLoginDetailsToStaff()
    fun generateStaffIdCard()
    fun shareJoiningLetter()
    fun updateStaffAttendanceDate(newDate: LocalDate)
    fun updateIsDeleteDialog(it: Boolean)
    /**
     * Pairs the dialog flag with the salary slip it targets, whose id may be null.
     */
    fun updateIsSalaryDeleteDialog(it: Boolean, salaryId: Int?)
    fun contactPersonByChoice(type: ProfileCallMessage)
    fun startPay(from: LocalDate, to: LocalDate)
    fun startPayPeriod(from: LocalDate, to: LocalDate)
    fun openBatch(batchId: Int)
}
