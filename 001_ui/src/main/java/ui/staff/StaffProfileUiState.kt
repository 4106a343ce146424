/*
 * Holds the immutable state of a staff profile screen: the staff record, attendance, salary
 * entries, salary-form text fields, dialog flags, permission flags and schedule data. Every field
 * is a val with a default, so state is changed by copying. Two derived members read the current
 * staff and featureConfig through PaidLeaveRules. leaveAllowance looks up an allowance, and
 * paidLeaveFor passes recentMarks and the staff's salary type and amount in for one pay period.
 */
package ui.staff

import data.domain.model.CustomFieldDef
import data.domain.model.FeatureConfig
import data.domain.model.Salary
import data.domain.model.Staff
import data.domain.model.StaffAttendance
import data.domain.useCaseModel.BatchListItem
import data.localDb.entity.StaffPermissionEntity
import kotlinx.datetime.LocalDate
import ui.schedule.SchedulePeriod
import utils.DateFormat
import utils.getStartEndDates
import utils.getStringFromDate
import utils.newLocalDate

/**
 * The fromDate and toDate defaults are the first and second dates from getStartEndDates for today,
 * formatted as DD_MM_YYYY strings. They are computed again whenever an instance is built without
 * them. paidAmount and deductAmount hold the text "0", not numbers.
 */
data class StaffProfileUiState(
    val staff: Staff? = null,
    val date: LocalDate = newLocalDate(),
    val staffAttendanceDate: LocalDate = newLocalDate(),
    val staffAttendance: List<StaffAttendance> = emptyList(),
    val basicSalary: Int = 0,
    val isAdmin: Boolean = false,
    val permission: StaffPermissionEntity? = null,
    val salaryId: Int? = null,
    val addSalaryDialog: Boolean = false,
    val salary: List<Salary> = emptyList(),
    val fromDate: String = getStringFromDate(
        newLocalDate().getStartEndDates().first,
        DateFormat.DD_MM_YYYY
    ),
    val toDate: String = getStringFromDate(
        newLocalDate().getStartEndDates().second,
        DateFormat.DD_MM_YYYY
    ),
    val paymentMode: String = "",
    val remark: String = "",
    val paidAmount: String = "0",
    val paidAmountError: String = "",
    val deductAmount: String = "0",
    val showCloseStaffEndDatePickerDialog: Boolean = false,
    val isDeleteDialog: Boolean = false,
    val isSalaryDeleteDialog: Boolean = false,
    val addSalaryError: String? = null,
    val isGeneratingDoc: Boolean = false,
    val featureConfig: FeatureConfig = FeatureConfig(),
    val customFieldDefs: List<CustomFieldDef> = emptyList(),

    val today: LocalDate = newLocalDate(),
    val recentMarks: List<StaffAttendance> = emptyList(),
    val batches: List<BatchListItem> = emptyList(),
    val week: List<SchedulePeriod> = emptyList(),
    val showSalary: Boolean = false,
    val canPaySalary: Boolean = false,
    val canDeleteSalary: Boolean = false,
    val canEdit: Boolean = false,
    val canDelete: Boolean = false,
    val canPermissions: Boolean = false,
    val canTimetable: Boolean = false,
    val instituteCode: String = "",
) {
    /** Null when there is no staff or no leave allowance applies. */
    val leaveAllowance: LeaveAllowance?
        get() = staff?.let { PaidLeaveRules.allowanceFor(it, featureConfig) }

    /** Paid leave for the given pay period, computed from [recentMarks]; null without staff or allowance. */
    fun paidLeaveFor(p: PayPeriod): PaidLeave? {
        // The elvis return exits with null when leaveAllowance is null. So forPeriod runs only
        // when both staff and an allowance exist, and the allowance is recomputed on each read.
        return staff?.let { s ->
            PaidLeaveRules.forPeriod(recentMarks, s.salaryType, s.salary, leaveAllowance ?: return null, p)
        }
    }
}
