/*
 * Declares the staff data source. The read methods return Flows that emit staff lists, single
 * records, salaries, monthly attendance and permissions, and updateStaff reports its write as a
 * Flow of DataState.
 */
package ui.staff.repository

import data.domain.model.Salary
import data.domain.model.Staff
import data.domain.model.StaffAttendance
import data.domain.useCaseModel.StaffListItem
import data.localDb.entity.StaffPermissionEntity
import data.network.DataState
import data.network.UpsertData
import kotlinx.coroutines.flow.Flow

interface StaffRepository {
    fun collectAllStaff(): Flow<List<StaffListItem>>
    fun collectAllStaffWithCustomFields():Flow<List<Staff>>
    fun collectStaffById(id:Int):Flow<Staff?>
    /**
     * staffId is nullable here and in the monthly attendance query, unlike in collectStaffById.
     */
    fun collectSalariesOfStaff(staffId: Int?):Flow<List<Salary>?>
    fun collectStaffAttendancesMonthly(staffId: Int?,month:String):Flow<List<StaffAttendance>?>
    fun collectStaffPermission(staffId:Int):Flow<StaffPermissionEntity?>
    fun updateStaff(staff: Staff):Flow<DataState<UpsertData>>
}
