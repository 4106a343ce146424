/*
 * Sets out the data contract for a dashboard. Most members return Flows of counts, summaries or
 * chart rows. Two suspend calls fetch a single staff record or its permissions.
 */
package repository

import data.domain.model.Staff
import data.domain.model.StaffAttendance
import data.domain.model.StaffPermission
import data.domain.useCaseModel.AttendanceChartModel
import data.domain.useCaseModel.DashboardSummary
import data.domain.useCaseModel.DueFeeCardDataModel
import data.domain.useCaseModel.EnquiryDataModel
import data.domain.useCaseModel.MonthlySummeryModel
import data.domain.useCaseModel.ProfitLossDailySummary
import data.domain.useCaseModel.TotalAttendanceCount
import data.domain.useCaseModel.TotalCount
import data.network.AppVersion
import data.network.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import utils.newLocalDate

interface DashboardRepository {
    /**
     * The default is evaluated on each call that omits today, so it follows the current date.
     */
    fun collectDashboardSummary(today: LocalDate = newLocalDate()): Flow<DashboardSummary>
    /**
     * staffId defaults to null, so callers may omit it.
     */
    fun collectTotalStudentCount(staffId: Int? = null): Flow<TotalCount>
    fun collectTotalBatchCount(staffId: Int? = null): Flow<TotalCount>
    fun collectTotalStaffCount(): Flow<TotalCount>
    fun collectTotalStudentAttendanceCount(date: LocalDate): Flow<TotalAttendanceCount>
    fun collectTotalStaffAttendanceCount(date: LocalDate): Flow<TotalAttendanceCount>
    /**
     * The nullable return lets implementations report a missing staff record as null.
     */
    suspend fun getStaffById(staffId: Int): Staff?
    suspend fun getStaffPermissionByStaffId(staffId: Int): StaffPermission?
    fun collectTotalExamCount(): Flow<Int>
    fun collectTodayBirthdayCount(): Flow<Int>
    fun collectAttendanceChartData(month: String): Flow<List<AttendanceChartModel>>
    fun collectMonthlySummeryModelData(month: String): Flow<MonthlySummeryModel>
    fun collectDueFeeCardData(): Flow<DueFeeCardDataModel>
    fun collectEnquirySummeryData(): Flow<EnquiryDataModel>
    fun monthlyProfitLossData(month: String): Flow<List<ProfitLossDailySummary>>
    fun collectTotalHomeWorkCount(): Flow<Int>
    fun collectTotalClassWorkCount(): Flow<Int>
    /**
     * Only this flow wraps its value in DataState; the others emit plain values.
     */
    fun collectAppVersion(): Flow<DataState<AppVersion>>
    fun nukeAllData()
    /**
     * Unlike the count methods, staffId has no default here, so callers must pass it, even as
     * null.
     */
    fun collectStaffAttendance(month: String, staffId: Int?): Flow<List<StaffAttendance>>
}
