/*
 * Declares the data operations behind the batch screens: streams of batch lists, details, counts,
 * fee and attendance figures, one-shot lookups, and two writes that shift or assign students.
 * Methods named collect return a Flow that callers observe, while suspend methods return a single
 * result. Both writes return a Flow of DataState wrapping a Boolean, so callers follow the outcome
 * through emissions. Month-scoped queries take the month as a String.
 */
package ui.batch.repository

import data.domain.model.Batch
import data.domain.model.FeeCategory
import data.domain.useCaseModel.AttendanceChartModel
import data.domain.useCaseModel.BatchDeleteImpact
import data.domain.useCaseModel.BatchDisplayCollectedFeeSummeryModel
import data.domain.useCaseModel.BatchDisplaySummeryModel
import data.domain.useCaseModel.BatchFeePlanLine
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.BatchUsualFee
import data.domain.useCaseModel.StaffListItem
import data.network.DataState
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import ui.batch.model.AttendanceMonthlySummary
import ui.batch.model.BatchShiftStudentDataModel
import ui.student.repository.model.FeeItemForAssignBatchScreen

interface BatchRepository {

    fun collectBatchesList(): Flow<List<BatchListItem>>

    suspend fun getBatchEntity(editBatchId: Int): Batch?

    /**
     * May emit null, as getBatchEntity may return null, so observers must handle an absent batch.
     */
    fun collectBatchEntity(batchId: Int): Flow<Batch?>

    /** Staff rows allowed for this batch. */
    fun collectAllowedStaffListItemsForBatch(batchId: Int): Flow<List<StaffListItem>>
    fun collectBatchAttendanceChartData(batchId: Int, month: String): Flow<List<AttendanceChartModel>>

    fun collectClassWorkCountByBatch(batchId: Int): Flow<Int>

    /** One-shot counts for batch-delete impact. */
    suspend fun getBatchDeleteImpact(batchId: Int): BatchDeleteImpact

    fun collectHomeWorkCountByBatch(batchId: Int): Flow<Int>

    fun collectBatchDisplaySummery(batchId: Int): Flow<BatchDisplaySummeryModel>

    fun collectBatchDisplayCollectedFeeSummery(
        batchId: Int,
        month: String
    ): Flow<BatchDisplayCollectedFeeSummeryModel>

    /** Monthly fee potential of the batch. */
    fun collectBatchMonthlyFeePotential(batchId: Int): Flow<Double>

    fun collectBatchFeePlan(batchId: Int): Flow<List<BatchFeePlanLine>>

    fun collectBatchUsualFees(batchId: Int): Flow<List<BatchUsualFee>>

    /**
     * Suspends for a one-shot list of dates rather than a stream.
     */
    suspend fun getRecentPeriodicFeeStarts(): List<LocalDate>

    fun collectBatchesListByStaffId(staffId: Int): Flow<List<BatchListItem>>

    /**
     * Takes a finish date and a separate join date, plus the fees to apply; sectionId defaults to
     * null, so callers may omit it.
     */
    fun shiftBatch(
        list: List<BatchShiftStudentDataModel>,
        newBatch: BatchListItem,
        finishDate: LocalDate,
        joinDate: LocalDate,
        fees: List<FeeItemForAssignBatchScreen>,
        sectionId: Int? = null
    ): Flow<DataState<Boolean>>

    /**
     * List elements are nullable, so consumers must filter out or handle null entries.
     */
    fun collectBatchShiftStudentsDataByBatchId(batchId: Int): Flow<List<BatchShiftStudentDataModel?>>

    fun collectFeeCategories(): Flow<List<FeeCategory>>

    /**
     * Unlike shiftBatch, sectionId has no default here, and the target is a full Batch rather than
     * a BatchListItem; students are passed by id.
     */
    fun assignMultipleStudentsToBatch(
        list: List<Int>,
        batch: Batch,
        joinDate: LocalDate,
        sectionId: Int?,
        fees: List<FeeItemForAssignBatchScreen>
    ): Flow<DataState<Boolean>>

    /**
     * Per-day attendance for all students in a batch for the given month.
     */
    fun collectAttendanceDataForMonth(monthName: String, batchId: Int): Flow<List<AttendanceMonthlySummary>>

}
