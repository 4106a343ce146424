/*
 * Declares the contract for observing the attendance list of staff on a given day.
 */
package ui.staff.attendance.repository

import data.domain.useCaseModel.StaffAttendanceItem
import kotlinx.coroutines.flow.Flow

interface StaffAttendanceRepository{
    fun getStaffAttendanceList(date : String) : Flow<List<StaffAttendanceItem>>
}
