package ui.exam.repository

import data.domain.model.Batch
import data.domain.model.ExamContainer
import data.domain.model.Section
import data.domain.toDomain
import data.domain.useCaseModel.AdmitCardRow
import data.domain.useCaseModel.ExamCardItem
import data.domain.useCaseModel.ExamListItemDataModel
import data.domain.useCaseModel.ExamStudentListItem
import data.domain.useCaseModel.SeriesBatchSummary
import data.domain.useCaseModel.SeriesMarksRow
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate

class ExamRepositoryImpl(localDatabase: LocalDatabase) : ExamRepository {

    /**
     * Both DAOs come from the same LocalDatabase: section lookups use databaseDao and every other
     * query uses dao.
     */
    private val dao = localDatabase.dataDao()
    private val databaseDao = localDatabase.databaseDao()

    override fun collectExamList(
        startDate: LocalDate,
        endDate: LocalDate,
        batchId: Int?
    ): Flow<List<ExamListItemDataModel>> {
        return dao.collectExamDataList(startDate, endDate, batchId)
    }

    override fun getExamDetails(examContainerId: Int): Flow<List<ExamStudentListItem>> {
        return dao.getExamStudentList(examContainerId)
    }

    override fun getExamData(id: Int): Flow<ExamContainer?> {
        return dao.getExamContainer(id).map { it?.toDomain() }
    }

    override fun getExamBatchByExamContainerId(examContainerId: Int): Flow<Batch?> {
        return dao.getBatchByExamContainerId(examContainerId).map { it?.toDomain() }
    }

    override fun collectSectionsByBatchId(batchId: Int): Flow<List<Section>> {
        // The outer map transforms each emitted list and the inner map converts every section row
        // in it.
        return databaseDao.collectSectionsByBatchId(batchId).map { it.map { it.toDomain() } }
    }

    override fun collectExamDataListForStaff(
        startDate: LocalDate,
        endDate: LocalDate,
        staffId: Int,
        batchId: Int?
    ): Flow<List<ExamListItemDataModel>> {
        return dao.collectExamDataListForStaff(startDate, endDate, staffId, batchId)
    }

    /**
     * This is a suspend call rather than a Flow, so callers get one snapshot and must call again
     * to see later changes.
     */
    override suspend fun getAdmitCardDataBySeriesId(seriesId: Int): List<AdmitCardRow> {
        return dao.getAdmitCardDataBySeriesId(seriesId)
    }

    override suspend fun getSeriesMarksRows(seriesId: Int): List<SeriesMarksRow> {
        return dao.getSeriesMarksRows(seriesId)
    }

    override fun collectSeriesBatchSummaries(staffId: Int?): Flow<List<SeriesBatchSummary>> {
        return dao.collectSeriesBatchSummaries(staffId)
    }

    override fun collectExamCardItems(batchId: Int?): Flow<List<ExamCardItem>> {
        return dao.collectExamCardItems(batchId)
    }

    override fun collectExamCardItemsForStaff(
        batchId: Int?,
        staffId: Int
    ): Flow<List<ExamCardItem>> {
        return dao.collectExamCardItemsForStaff(batchId, staffId)
    }

    override fun collectStaffBatchIds(staffId: Int): Flow<Set<Int>> {
        // Only batch ids are kept, and the Set merges duplicates, so rows with batch ids 3, 3 and
        // 5 become {3, 5}.
        return dao.collectAllowedBatches(staffId)
            .map { rows -> rows.map { it.batchId }.toSet() }
    }

}
