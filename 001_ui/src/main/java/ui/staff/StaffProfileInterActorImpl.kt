/*
 * Routes the staff profile screen's actions into the shared StaffProfileViewModel. These actions
 * cover permission-gated navigation, active/close status changes, document sharing and the salary
 * payment dialog. Handlers read viewModel.uiState or currentState, write back only through
 * _uiState.update copies, and push suspending work onto viewModelScope by invoking one-shot action
 * objects with (). The salary dialog keeps its fields as text in the state: startPay,
 * startPayPeriod and editSalarySlip fill them, the update handlers change them one at a time, and
 * addSalary parses them back into dates and an amount.
 */
package ui.staff

import androidx.lifecycle.viewModelScope
import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.SalaryType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.plus
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import platform.LorrizaMessage
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.makeCall
import platform.sendMessage
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.stp_joining_letter
import lorriza.composeapp.generated.resources.stp_salary_slip_not_found
import ui.kit.clockLabel
import ui.student.profile.ProfileCallMessage
import utils.DateFormat
import utils.DateHelper
import utils.adminData
import utils.getDateFromString
import utils.staffData
import utils.instituteAndroidAppUrl
import utils.instituteIosAppUrl
import utils.newLocalDate
import utils.onlyAmount
import utils.toPlainAmount
import utils.documentHelper.DocDetails
import utils.documentHelper.HtmlTemplates
import utils.documentHelper.IdCardStaffData
import utils.documentHelper.JoiningLetterDetails
import utils.documentHelper.SlipAttendance
import utils.documentHelper.StaffDetails
import utils.documentHelper.staffJoiningLetter

/**
 * Holds no state of its own: every read and write goes through viewModel, and the navigator is
 * copied from it once, at construction.
 */
class StaffProfileInterActorImpl(val viewModel: StaffProfileViewModel): StaffProfileInterActor {
    override val navigator: Navigator = viewModel.navigator

    override fun backPress() {
        navigator.navigate(NavigationCommand.Back)
    }

    override fun navigateToStaffPermission() {
        // Non-admins need the staff-add grant and may not open their own record.
        if (!viewModel.sharePref.isAdmin &&
            (!viewModel.sharePref.currentUser.permissions.add.staff ||
                viewModel.staffId == viewModel.sharePref.currentUser.staffData!!.staffId)) return
        // Only reached when the viewer is an admin, or a non-admin holding the add grant who is
        // not viewing their own record; the target screen gets staffId under the key staffId.
        navigator.navigate(
            NavigationCommand.To(AppScreens.StaffPermissionScreen.route, viewModel.staffId.toNavigationJson("staffId"))
        )
    }

    override fun navigateToStaffTimetable() {
        // The timetable rule lives in the view model's canViewTimetable; when it is false the tap
        // does nothing and gives no feedback.
        if (!viewModel.canViewTimetable()) return
        navigator.navigate(
            NavigationCommand.To(AppScreens.ScheduleScreen.route, viewModel.staffId.toNavigationJson("staffId"))
        )
    }

    override fun deleteStaff() {
        // Only admins get past this check; the view model's deleteStaff is handed this interactor
        // as an argument.
        if (!viewModel.sharePref.isAdmin) return
        viewModel.viewModelScope.launch {
            viewModel.deleteStaff(this@StaffProfileInterActorImpl)
        }
    }

    override fun editStaff() {
        // Non-admins need the staff-add grant and may not edit their own record.
        if (!viewModel.sharePref.isAdmin &&
            (!viewModel.sharePref.currentUser.permissions.add.staff ||
                viewModel.staffId == viewModel.sharePref.currentUser.staffData!!.staffId)) return
        navigator.navigate(
            NavigationCommand.To(AppScreens.AddStaffScreen.route, viewModel.staffId.toNavigationJson("staffId"))
        )
    }

    override fun messagePerson() {
        // Does nothing until a staff record has been loaded into the UI state.
        val person = viewModel.uiState.value.staff ?: return
        viewModel.viewModelScope.launch {
            MessagePersonLambda(viewModel, person, this@StaffProfileInterActorImpl)()
        }
    }

    override fun toggleStaffStatus() {
        val staff = viewModel.uiState.value.staff ?: return
        // Closing an active staff member goes through the end-date dialog, which later calls
        // closeStaff; any other status is toggled at once with no date asked.
        if (staff.status == ActiveCloseStatus.Active) {
            // Closing a staff member takes an end date — ask for it via the close dialog.
            viewModel._uiState.update { it.copy(showCloseStaffEndDatePickerDialog = true) }
        } else {
            viewModel.viewModelScope.launch {
                ToggleStaffStatusAction(viewModel)()
            }
        }
    }

    override fun closeStaff(endDate: LocalDate) {
        if (viewModel.uiState.value.staff == null) return
        viewModel.viewModelScope.launch {
            StaffCloseAction(viewModel, endDate)()
        }
        // The dialog flag is cleared on the calling thread straight away, so it is hidden before
        // the launched close action has run.
        viewModel._uiState.update { it.copy(showCloseStaffEndDatePickerDialog = false) }
    }

    override fun dismissCloseStaffDialog() {
        viewModel._uiState.update { it.copy(showCloseStaffEndDatePickerDialog = false) }
    }

    override fun shareSalarySlip(salaryId: Int?) {
        // A null salaryId matches only a slip whose own id is null; otherwise it falls into the
        // not-found toast below.
        val salary = viewModel.uiState.value.salary.firstOrNull { it.salaryId == salaryId }
        if (salary == null) {
            viewModel.viewModelScope.launch {
                // getString is a suspending resource lookup, so even the error toast has to be
                // shown from a coroutine.
                Toast.show(ToastData(getString(Res.string.stp_salary_slip_not_found), ToastType.Error))
            }
            return
        }
        viewModel.viewModelScope.launch {
            // The package qualifier names the top-level three-argument shareSalarySlip, which
            // would otherwise sit next to this member of the same name.
            ui.staff.shareSalarySlip(viewModel, this@StaffProfileInterActorImpl, salary)
        }
    }

    /**
     * Attendance summary for a salary slip covering [from]..[to], gathered month
     * by month (at most 36 months) from the staff's attendance.
     */
    internal suspend fun slipAttendance(from: kotlinx.datetime.LocalDate, to: kotlinx.datetime.LocalDate): SlipAttendance? {
        // A reversed range yields null, just as a range with no attendance rows does further down.
        if (to < from) return null
        // Month keys start at the first of from's month. For example, 15 Jan to 10 Mar gives 1
        // Jan, 1 Feb and 1 Mar, because 1 Mar is still on or before 10 Mar. take(36) caps the
        // walk, so days past the 36th month are not counted.
        val months = generateSequence(StaffProfileRules.firstOf(from)) { it.plus(DatePeriod(months = 1)) }
            .takeWhile { it <= to }.take(36).toList()
        // Months are fetched one after another; first() takes the flow's current emission, and a
        // null list counts as no rows.
        val monthly = months.flatMap { month ->
            viewModel.staffRepository.collectStaffAttendancesMonthly(
                viewModel.staffId, DateHelper.getStringFromDate(month, DateFormat.MM_YYYY_SQL),
            ).first().orEmpty()
        }
        // Trims the partial first and last months back to exactly from..to.
        val d = monthly.filter { it.attendanceDate in from..to }
        if (d.isEmpty()) return null
        val c = StaffProfileRules.month(d)
        val usual = StaffProfileRules.checkIns(d)
        // Hours appear only for hourly staff. avgDay is written as hours and padded minutes from
        // 60 minutes up: 135 becomes 2h 15m, 60 becomes 1h 00m and 45 becomes 45m.
        return SlipAttendance(
            period = DateHelper.getStringFromDate(from, DateFormat.DD_MMM_YYYY) + " – " + DateHelper.getStringFromDate(to, DateFormat.DD_MMM_YYYY),
            present = c.present, halfDay = c.halfDay, absent = c.absent, holiday = c.holiday,
            hours = if (viewModel.uiState.value.staff?.salaryType == SalaryType.Hourly) ui.attendance.staff.StaffDraft.hoursText(c.hours) else null,
            base = c.base, bonus = c.bonus, cut = c.cut,
            checkInDays = usual.days, usualIn = usual.usualIn?.let { clockLabel(it) },
            avgDay = usual.avgMinutes?.let { m -> if (m >= 60) "${m / 60}h ${(m % 60).toString().padStart(2, '0')}m" else "${m}m" },
        )
    }

    override fun shareJoiningLetter() {
        val staff = viewModel.uiState.value.staff ?: return
        val instituteDetails = viewModel.sharePref.instituteDetails

        // A missing photo or position becomes an empty string for the page header.
        val staffDetails =
            StaffDetails(staff.pic ?: "", staff.name, staff.position ?: "", staff.mobile)
        val docDetails = DocDetails(
            title = "Joining Letter",
            date = DateHelper.getStringFromDate(
                newLocalDate(),
                DateFormat.EEEE_DD_MMM_YYYY
            ),
        )

        // The when has no else branch, so it compiles only while it covers every SalaryType.
        val joiningLetterHtml =
            staffJoiningLetter(
                JoiningLetterDetails(
                    staffName = staff.name,
                    position = staff.position,
                    instituteName = viewModel.sharePref.instituteDetails.name,
                    joiningDate = DateHelper.getStringFromDate(
                        staff.startDate,
                        DateFormat.DD_MMM_YYYY
                    ),
                    salary = staff.salary,
                    salaryPer = when (staff.salaryType) {
                        SalaryType.Monthly -> "month"
                        SalaryType.Daily -> "day"
                        SalaryType.Hourly -> "hour"
                    },
                    qualification = staff.qualification,
                )
            )
        val allCardsHtml = arrayOf(joiningLetterHtml)
        // staffPage takes the document bodies as a vararg; the letter is spread in as the only
        // one.
        val htmlContent =
            HtmlTemplates.staffPage(instituteDetails, staffDetails, docDetails, *allCardsHtml)
        // The last argument is the document type used for the shared file's name.
        shareStaffDoc(htmlContent, Res.string.stp_joining_letter, "JoiningLetter")

    }

    internal fun shareStaffDoc(
        htmlContent: String,
        staffString: StringResource,
        /*for file name*/
        staffDocType: String
    ) {
        viewModel.viewModelScope.launch {
            ShareStaffDocAction(staffString, viewModel, htmlContent, staffDocType)()
        }
    }

    override fun generateStaffIdCard() {
        val staff = viewModel.uiState.value.staff ?: return
        // The design choice is read before launching, so a change made while the card is being
        // built does not affect it.
        val selectedIdCardDesign = viewModel.sharePref.selectedIdCardDesign

        val staffIdCardDetails = IdCardStaffData(
            staff.staffId,
            name = staff.name,
            position = staff.position,
            qualification = staff.qualification,
            mobile = staff.mobile,
            altMobile = staff.mobile2,
            address = staff.address,
            pic = staff.pic,
            joiningDate = DateHelper.getStringFromDate(staff.startDate, DateFormat.DD_MMM_YYYY),
            instituteDetails = viewModel.sharePref.instituteDetails
        )

        viewModel.viewModelScope.launch {

            GenerateStaffIdCardLambda(viewModel, selectedIdCardDesign, staffIdCardDetails, staff)()

        }
    }

    override fun editSalarySlip(salaryId: Int?) {

        // The dialog opens with the given id even if no slip matches. In that case every other
        // field keeps whatever the state last held.
        viewModel._uiState.update { it.copy(salaryId = salaryId, addSalaryDialog = true) }
        // Reads the state back after the update above and copies the stored slip into the dialog.
        // Its dates become DD_MM_YYYY text and its amounts become plain amount strings.
        val salary = viewModel._uiState.value.salary.firstOrNull { it.salaryId == salaryId }
        if (salary != null) {
            viewModel._uiState.update {
                it.copy(
                    salaryId = salary.salaryId,
                    date = salary.paymentDate,
                    addSalaryDialog = true,
                    fromDate = DateHelper.getStringFromDate(salary.startDate, DateFormat.DD_MM_YYYY),
                    toDate = DateHelper.getStringFromDate(salary.endDate, DateFormat.DD_MM_YYYY),
                    paymentMode = "${salary.paymentMode}",
                    remark = "${salary.remarks}",
                    paidAmount = "${salary.paidAmount.toPlainAmount()}",
                    deductAmount = "${salary.deduction.toPlainAmount()}",
                )

            }

        }

    }

    override fun deleteSalarySlip() {
        val sharePref = viewModel.sharePref
        // Admins, or users holding the delete-salary grant, may delete. Which slip is removed is
        // left to the view model.
        val canDelete = sharePref.isAdmin || sharePref.currentUser.permissions.delete.salary
        if (!canDelete) return
        viewModel.viewModelScope.launch {
            viewModel.deleteSalarySlip()
        }
    }

    override fun updateAddSalaryDialog(it: Boolean) {
        viewModel._uiState.update { state -> state.copy(addSalaryDialog = it) }
    }

    override fun updateFromDate(fDate: String) {
        viewModel._uiState.update { it.copy(fromDate = fDate) }
    }

    override fun updateToDate(tDate: String) {
        viewModel._uiState.update { it.copy(toDate = tDate) }
    }

    override fun updatePaymentMode(paymentMode: String) {
        viewModel._uiState.update { it.copy(paymentMode = paymentMode) }
    }

    override fun updatePaidAmount(paidAmount: String) {
        // Input is passed through onlyAmount, and any earlier paid-amount error is cleared as the
        // user types.
        viewModel._uiState.update { it.copy(paidAmount = paidAmount.onlyAmount(), paidAmountError = "") }
    }

    override fun updatePaymentDate(paymentDate: String) {
        // The picker's DD_MM_YYYY text is parsed into the date stored in the state.
        viewModel._uiState.update { it.copy(date = getDateFromString(paymentDate,DateFormat.DD_MM_YYYY)) }

    }

    override fun updateDeductAmount(deductAmount: String) {
        viewModel._uiState.update { it.copy(deductAmount = deductAmount.onlyAmount()) }
    }

    override fun updateRemark(remark: String) {
        viewModel._uiState.update { it.copy(remark = remark) }
    }

    override fun updateStaffAttendanceDate(newDate: LocalDate) {
        viewModel._uiState.update { it.copy(staffAttendanceDate = newDate) }
    }

    override fun updateIsDeleteDialog(it: Boolean) {
        viewModel._uiState.update { state -> state.copy(isDeleteDialog = it) }
    }

    override fun updateIsSalaryDeleteDialog(it: Boolean, salaryId: Int?) {
        // Uses the same salaryId field as the edit dialog, so opening one dialog overwrites the id
        // set by the other.
        viewModel._uiState.update { state -> state.copy(isSalaryDeleteDialog = it, salaryId = salaryId) }

    }

    override fun contactPersonByChoice(type: ProfileCallMessage) {
        // With no staff loaded the number is empty. Both message paths start with an empty body.
        val mobile = viewModel.uiState.value.staff?.mobile ?: ""

        when (type) {
            ProfileCallMessage.WhatsApp -> {
                sendMessage(
                    LorrizaMessage(mobile, ""),
                    isWhatsApp = true,
                    whatsAppType = viewModel.sharePref.whatsAppType
                )
            }

            ProfileCallMessage.SMS -> {
                sendMessage(
                    LorrizaMessage(mobile, ""),
                    isWhatsApp = false,
                    whatsAppType = viewModel.sharePref.whatsAppType
                )
            }

            ProfileCallMessage.Call -> makeCall(mobile)
        }
    }

    override fun addSalary() {
        val sharePref = viewModel.sharePref
        val canAddSalary = sharePref.isAdmin || sharePref.currentUser.permissions.add.salary
        if (!canAddSalary) return
        // An empty or non-numeric paid amount never reaches AddSalaryAction; it goes to
        // AddSalaryMessageAction instead.
        viewModel._uiState.value.paidAmount.toDoubleOrNull()?.let { pa ->
            // Paid leave days within the chosen period are passed on with the payment.
            val period = PayPeriod(
                getDateFromString(viewModel.currentState.fromDate, DateFormat.DD_MM_YYYY),
                getDateFromString(viewModel.currentState.toDate, DateFormat.DD_MM_YYYY),
            )
            // Here the paid-day count is sent with the payment, whereas startPay and
            // startPayPeriod use the leave credit to work out the amount due.
            val paidLeave = viewModel.currentState.paidLeaveFor(period)?.paidDays ?: 0.0
            viewModel.viewModelScope.launch {
                AddSalaryAction(viewModel, pa, paidLeave)()
            }
        } ?: run {
            viewModel.viewModelScope.launch {
                AddSalaryMessageAction(viewModel)()
            }
        }
    }

    /**
     * Opens the salary dialog for [from]..[to], pre-filled with the amount still
     * due for that period including any paid-leave credit.
     */
    override fun startPay(from: LocalDate, to: LocalDate) {
        // Starts a new payment: salaryId is cleared, the date is set to today, the deduction is
        // reset to 0, and the mode falls back to Cash when blank.
        if (!viewModel.currentState.canPaySalary) return
        val period = PayPeriod(from, to)
        val marks = viewModel.currentState.recentMarks
        val salary = viewModel.currentState.salary
        val paidLeave = viewModel.currentState.paidLeaveFor(period)?.credit ?: 0.0
        // The amount due for the period is computed from recent attendance marks, the payments
        // already made and the paid-leave credit.
        val due = StaffProfileRules.toPay(marks, salary, period, paidLeave)
        viewModel._uiState.update {
            it.copy(
                addSalaryDialog = true,
                salaryId = null,
                date = it.today,
                deductAmount = "0",
                addSalaryError = null,
                fromDate = DateHelper.getStringFromDate(from, DateFormat.DD_MM_YYYY),
                toDate = DateHelper.getStringFromDate(to, DateFormat.DD_MM_YYYY),
                paidAmount = if (due > 0.0) due.toLong().toString() else "",
                paidAmountError = "",
                remark = "",
                paymentMode = it.paymentMode.ifBlank { "Cash" },
            )
        }
    }

    /**
     * Updates the pay period; a new payment's amount follows what is due for the
     * period, while a payment being edited keeps its amount.
     */
    override fun startPayPeriod(from: LocalDate, to: LocalDate) {
        val period = PayPeriod(from, to)
        val marks = viewModel.currentState.recentMarks
        val salaries = viewModel.currentState.salary
        // Leave out the payment being edited so it doesn't count as already paid.
        val others = salaries.filter { it.salaryId != viewModel.currentState.salaryId }
        val paidLeave = viewModel.currentState.paidLeaveFor(period)?.credit ?: 0.0
        // Uses the same due rule as startPay, run against the other payments only.
        val due = StaffProfileRules.toPay(marks, others, period, paidLeave)
        viewModel._uiState.update {
            it.copy(
                fromDate = DateHelper.getStringFromDate(from, DateFormat.DD_MM_YYYY),
                toDate = DateHelper.getStringFromDate(to, DateFormat.DD_MM_YYYY),
                paidAmount = if (it.salaryId != null) it.paidAmount
                    else if (due > 0.0) due.toLong().toString() else "",
            )
        }
    }

    override fun openBatch(batchId: Int) {
        // The batch screen receives the id under the key batchId.
        navigateTo(AppScreens.BatchScreen.route, batchId.toNavigationJson("batchId"))
    }

    override fun shareLoginDetailsToStaff() {
        val staffAndroidAppUrl = instituteAndroidAppUrl(viewModel.sharePref.instituteCode)
        val staffIosAppUrl = instituteIosAppUrl(viewModel.sharePref.instituteCode)
        val adminData = viewModel.sharePref.currentUser.adminData
        // The login message carries the institute name, both app links, the institute code and the
        // loaded staff member's password. trimIndent strips the shared leading whitespace from
        // each line.
        val smsText = """
            Your online profile successfully generated on
            *${adminData?.instituteName}*

            Here is your app link

            ANDROID:
            *$staffAndroidAppUrl*

            IOS:
            *$staffIosAppUrl*

            Here is your Institute Code

            *${viewModel.sharePref.instituteCode}*

            Here is your password

            *${viewModel.uiState.value.staff?.password}*

        """.trimIndent()
        viewModel.viewModelScope.launch {
            // The composed text is handed to ShareLoginDetailsLambda from a coroutine.
            ShareLoginDetailsLambda(viewModel, smsText)()
        }
    }


}
