package data.domain.useCaseModel

import data.localDb.enumPackage.SalaryType
import kotlinx.datetime.LocalDate

/**
 * Every constructor property is a var, and all of them take part in the generated equals, hashCode
 * and copy, so changing one changes the instance's hash. Callers may omit checkInTime and
 * checkOutTime, which default to null.
 */
data class StaffAttendanceItem(
    var staffAttendanceId: Int?,
    var staffId: Int,
    var name: String,
    var pic: String?,
    var mobile: String?,
    var mobile2: String?,
    var status: Int?,
    var extraNote: String?,
    var date: LocalDate,
    var attendanceDaySalaryAmount: Double?,
    var attendanceDayDeductionAmount: Double?,
    var attendanceDayBonusAmount: Double?,
    var workHours: Double?,
    var workRate: Double?,
    var gender: String?,
    var position: String?,
    var salaryType: SalaryType,
    var salary: Double?,
    var startDate: LocalDate,
    var qualification: String?,
    var checkInTime: Long? = null,
    var checkOutTime: Long? = null
)
