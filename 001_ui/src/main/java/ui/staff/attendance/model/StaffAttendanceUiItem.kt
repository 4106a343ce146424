/*
 * Holds one staff member's attendance for a single date in display form, with money and hours as
 * strings. The companion factory copies a domain StaffAttendanceItem field by field. It converts
 * the stored status through the type converter, matches the salary type by enum name, and turns
 * nullable numbers into text with fixed fallbacks. Every property is a var, so screens can edit an
 * instance in place.
 */
package ui.staff.attendance.model

import data.domain.useCaseModel.StaffAttendanceItem
import data.localDb.StaffAttendanceStatusTypeConverter
import data.localDb.enumPackage.SalaryType
import data.localDb.enumPackage.StaffAttendanceStatus

import kotlinx.datetime.LocalDate

import utils.getCurrencyFormat
import utils.toPlainAmount

/**
 * Amount, hour and rate fields default to empty strings here, whereas the factory fills them with
 * "0" or formatted text, so directly built instances differ from mapped ones.
 */
data class StaffAttendanceUiItem(
    var staffAttendanceId: Int?,
    var staffId: Int,
    var name: String,
    var pic: String?,
    var mobile: String?,
    var mobile2: String?,
    var status: StaffAttendanceStatus?,
    var extraNote: String?,
    var date: LocalDate,
    var attendanceDaySalaryAmount: String = "",
    var attendanceDayDeductionAmount: String = "",
    var attendanceDayBonusAmount: String = "",
    var workHours: String = "",
    var workRate: String = "",
    var gender: String?,
    var position: String?,
    var salaryType: SalaryType,
    var salary: String?,
    var startDate: LocalDate,
    var qualification: String?,
    var checkInTime: Long? = null,
    var checkOutTime: Long? = null
) {
    companion object {
        /**
         * SalaryType.valueOf throws IllegalArgumentException when the source salary type's
         * toString does not exactly match a constant name, so such a mismatch aborts the whole
         * mapping.
         */
        fun fromStaffAttendanceItem(item: StaffAttendanceItem): StaffAttendanceUiItem {
            // Null fallbacks differ per field: day salary becomes "", while deduction, bonus, work
            // hours and work rate become "0", and a null salary stays null; e.g. a null workHours
            // shows as "0".
            return StaffAttendanceUiItem(
                staffAttendanceId = item.staffAttendanceId,
                staffId = item.staffId,
                name = item.name,
                pic = item.pic,
                mobile = item.mobile,
                mobile2 = item.mobile2,
                status = StaffAttendanceStatusTypeConverter.toStaffAttendanceStatusType(
                    item.status
                ),
                extraNote = item.extraNote,
                date = item.date,
                attendanceDaySalaryAmount = item.attendanceDaySalaryAmount?.run { getCurrencyFormat(this) } ?: "",
                attendanceDayDeductionAmount = item.attendanceDayDeductionAmount?.run { toPlainAmount() }
                    ?: "0",
                attendanceDayBonusAmount = item.attendanceDayBonusAmount?.run { toPlainAmount() } ?: "0",
                workHours = item.workHours?.toString() ?: "0",
                workRate = item.workRate?.toString() ?: "0",
                gender = item.gender,
                position = item.position,
                salaryType = SalaryType.valueOf(item.salaryType.toString()),
                salary = item.salary?.run { getCurrencyFormat(this) },
                startDate = item.startDate,
                qualification = item.qualification,
                checkInTime = item.checkInTime,
                checkOutTime = item.checkOutTime,
            )
        }
    }
}
