/*
 * Serves batch data to the UI, mostly as reactive flows read straight from the local database's
 * DAO, with stored batch entities converted to domain Batch objects where needed. Reads go through
 * the DAO, while the two writes, shifting students to another batch and assigning several students
 * to a batch, are handed to the network repository and report progress as DataState flows. The
 * batch list is scoped by a staff id taken from the current user in shared preferences. The only
 * state held is the DAO obtained at construction.
 */
package ui.batch.repository

import data.domain.model.Batch
import data.domain.model.FeeCategory
import data.domain.toDomain
import data.domain.useCaseModel.AttendanceChartModel
import data.domain.useCaseModel.BatchDeleteImpact
import data.domain.useCaseModel.BatchDisplayCollectedFeeSummeryModel
import data.domain.useCaseModel.BatchDisplaySummeryModel
import data.domain.useCaseModel.BatchFeePlanLine
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.BatchUsualFee
import data.domain.useCaseModel.StaffListItem
import data.localDb.dao.DataDao
import data.network.DataState
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate
import repository.NetworkRepository
import ui.batch.model.AttendanceMonthlySummary
import ui.batch.model.BatchShiftStudentDataModel
import ui.student.repository.model.FeeItemForAssignBatchScreen
import utils.SharePref
import utils.batchScopeStaffId

class BatchRepositoryImpl(
    localDatabase: LocalDatabase,
    private val sharePref: SharePref,
    private val networkRepository: NetworkRepository
) : BatchRepository {
    /**
     * Obtained once from the database when the repository is built and shared by every DAO-backed
     * method below.
     */
    private val dao: DataDao = localDatabase.dataDao()

    /**
     * The staff id is read when this method is called, so a flow already being collected keeps its
     * original scope; call again after the current user changes to get a list for the new scope.
     */
    override fun collectBatchesList(): Flow<List<BatchListItem>> =
        dao.collectBatchesList(staffId = sharePref.currentUser.batchScopeStaffId)

    /**
     * Gives null when the DAO finds no entity for the id; otherwise the entity is mapped to the
     * domain model.
     */
    override suspend fun getBatchEntity(editBatchId: Int): Batch? =
        dao.getBatchEntity(editBatchId)?.toDomain()

    /**
     * A null emission passes through the map unchanged, so collectors also see the case where no
     * batch matches the id.
     */
    override fun collectBatchEntity(batchId: Int): Flow<Batch?> =
        dao.collectBatchEntity(batchId).map { it?.toDomain() }

    override fun collectAllowedStaffListItemsForBatch(batchId: Int): Flow<List<StaffListItem>> =
        dao.collectAllowedStaffListItemsForBatch(batchId)

    override fun collectBatchAttendanceChartData(
        batchId: Int,
        month: String
    ): Flow<List<AttendanceChartModel>> = dao.collectBatchAttendanceChartData(batchId, month)

    override fun collectClassWorkCountByBatch(batchId: Int): Flow<Int> =
        dao.getClassWorkCountByBatch(batchId)

    override suspend fun getBatchDeleteImpact(batchId: Int): BatchDeleteImpact =
        dao.getBatchDeleteImpact(batchId)

    override fun collectHomeWorkCountByBatch(batchId: Int): Flow<Int> =
        dao.getHomeworkCountByBatch(batchId)

    override fun collectBatchDisplaySummery(batchId: Int): Flow<BatchDisplaySummeryModel> =
        dao.collectBatchDisplaySummery(batchId)

    /**
     * Named arguments keep month and batchId correctly matched even though the DAO takes them in
     * the opposite order.
     */
    override fun collectBatchDisplayCollectedFeeSummery(batchId: Int, month: String): Flow<BatchDisplayCollectedFeeSummeryModel> =
        dao.collectBatchDisplayCollectedFeeSummery(month = month, batchId = batchId)

    override fun collectBatchMonthlyFeePotential(batchId: Int): Flow<Double> =
        dao.collectBatchMonthlyFeePotential(batchId)

    override fun collectBatchFeePlan(batchId: Int): Flow<List<BatchFeePlanLine>> =
        dao.collectBatchFeePlan(batchId)

    override fun collectBatchUsualFees(batchId: Int): Flow<List<BatchUsualFee>> =
        dao.collectBatchUsualFees(batchId)

    override suspend fun getRecentPeriodicFeeStarts(): List<LocalDate> =
        dao.getRecentPeriodicFeeStarts()

    /**
     * Unlike collectBatchesList, the staff id comes from the caller rather than from the current
     * user.
     */
    override fun collectBatchesListByStaffId(staffId: Int): Flow<List<BatchListItem>> =
        dao.collectBatchesListByStaffId(staffId = staffId)

    /**
     * Nothing is written locally here; the network repository carries out the shift and emits its
     * outcome as DataState.
     */
    override fun shiftBatch(
        list: List<BatchShiftStudentDataModel>,
        newBatch: BatchListItem,
        finishDate: LocalDate,
        joinDate: LocalDate,
        fees: List<FeeItemForAssignBatchScreen>,
        sectionId: Int?
    ): Flow<DataState<Boolean>> =
        networkRepository.shiftBatch(list, newBatch, finishDate, joinDate, fees, sectionId)

    override fun collectBatchShiftStudentsDataByBatchId(batchId: Int): Flow<List<BatchShiftStudentDataModel>> =
        dao.collectRunningStudentsByBatchId(batchId)

    override fun collectFeeCategories(): Flow<List<FeeCategory>> = dao.collectFeeCategories()

    override fun assignMultipleStudentsToBatch(
        list: List<Int>,
        batch: Batch,
        joinDate: LocalDate,
        sectionId: Int?,
        fees: List<FeeItemForAssignBatchScreen>
    ): Flow<DataState<Boolean>> =
        networkRepository.assignMultipleStudentsToBatch(list, batch, joinDate, sectionId, fees)

    /**
     * The month name is passed through unchanged, so its format must match what the DAO query
     * compares against.
     */
    override fun collectAttendanceDataForMonth(
        monthName: String,
        batchId: Int
    ): Flow<List<AttendanceMonthlySummary>> {
        return dao.collectAttendanceDataForMonth(monthName, batchId)
    }
}
