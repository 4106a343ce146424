/*
 * Builds a staff member's salary slip as HTML and passes it to the interactor's shareStaffDoc. It
 * first sets isGeneratingDoc in the view model state, then fetches attendance for the salary
 * period. Staff, document and salary detail objects are assembled from the view model's current
 * staff and the Salary record. The stored document family decides which template renders them.
 */
package ui.staff

import kotlinx.coroutines.flow.update
import data.domain.model.Salary
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.salary_slip
import utils.DateFormat
import utils.DateHelper
import utils.newLocalDate
import utils.getMonthNameOfFee
import utils.documentHelper.DocDetails
import utils.documentHelper.SalaryDetails
import utils.documentHelper.StaffDetails
import utils.documentHelper.docFamily
import utils.documentHelper.staffSalarySlip

/**
 * shareSalarySlip
 *     Builds the HTML salary slip using the selected design family (or the
 *     classic staff page template) and hands it to shareStaffDoc.
 */
suspend fun shareSalarySlip(
    vm: StaffProfileViewModel,
    interActor: StaffProfileInterActorImpl,
    salary: Salary,
) {
    // Show the loading indicator while the slip is built.
    vm._uiState.update { it.copy(isGeneratingDoc = true) }

    // The copy runs only when slipAttendance returns non-null, so a null result leaves attendance
    // null and the paid leave override is skipped.
    val attendance = interActor.slipAttendance(salary.startDate, salary.endDate)?.copy(
        // Paid leave days come from the salary record.
        paidLeaveDays = salary.paidLeaveDays,
    )

    // Each missing staff field falls back to an empty string, so the slip still renders when no
    // staff is loaded.
    val staffInfo = StaffDetails(
        profileUrl = vm.uiState.value.staff?.pic ?: "",
        name = vm.uiState.value.staff?.name ?: "",
        position = vm.uiState.value.staff?.position ?: "",
        phone = vm.uiState.value.staff?.mobile ?: "",
    )
    val documentInfo = DocDetails(
        title = "Salary Slip",
        date = DateHelper.getStringFromDate(
            date = salary.paymentDate,
            dateFormat = DateFormat.DD_MMM_YYYY,
        ),
        isRed = false,
    )
    // Remarks and payment mode become null when blank or the literal text "null", so neither
    // reaches the template.
    val salarySlipDetails = SalaryDetails(
        paidFor = getMonthNameOfFee(salary.startDate, salary.endDate),
        deduction = salary.deduction,
        paidSalary = salary.paidAmount,
        totalSalary = salary.paidAmount,
        salaryRemark = salary.remarks.takeIf { !it.isNullOrBlank() && it != "null" },
        paymentMode = salary.paymentMode.takeIf { !it.isNullOrBlank() && it != "null" },
        attendance = attendance,
    )
    // Every non-classic family renders through DocFamilyPages; classic wraps the staffSalarySlip
    // body in the staff page template.
    val family = vm.sharePref.docFamily()
    val htmlBody: String =
        if (!family.isClassic()) {
            utils.documentHelper.DocFamilyPages.salarySlip(
                family = family,
                institute = vm.sharePref.instituteDetails,
                staff = staffInfo,
                doc = documentInfo,
                s = salarySlipDetails,
            )
        } else {
            utils.documentHelper.HtmlTemplates.staffPage(
                vm.sharePref.instituteDetails,
                staffInfo,
                documentInfo,
                staffSalarySlip(salarySlipDetails),
            )
        }

    // The "SalarySlip" type and the salary_slip resource tell shareStaffDoc which document it is
    // sharing.
    interActor.shareStaffDoc(
        htmlContent = htmlBody,
        staffString = Res.string.salary_slip,
        staffDocType = "SalarySlip",
    )
}
