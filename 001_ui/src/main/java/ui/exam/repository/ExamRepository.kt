/*
 * Declares the exam data source used by the UI. Exam lists, details, batches, sections and card
 * items come back as Flows that callers collect and that may emit more than once. Admit-card and
 * marks rows are one-shot suspend queries. The interface sets no order of calls.
 */
package ui.exam.repository

import data.domain.model.Batch
import data.domain.model.ExamContainer
import data.domain.model.Section
import data.domain.useCaseModel.AdmitCardRow
import data.domain.useCaseModel.ExamCardItem
import data.domain.useCaseModel.ExamListItemDataModel
import data.domain.useCaseModel.ExamStudentListItem
import data.domain.useCaseModel.SeriesBatchSummary
import data.domain.useCaseModel.SeriesMarksRow
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

interface ExamRepository {
    /**
     * The staff variant below takes the same date range plus a staffId. batchId is nullable in
     * both.
     */
    fun collectExamList(
        startDate: LocalDate,
        endDate: LocalDate,
        batchId: Int?
    ): Flow<List<ExamListItemDataModel>>

    fun collectExamDataListForStaff(
        startDate: LocalDate,
        endDate: LocalDate,
        staffId: Int,
        batchId: Int?
    ): Flow<List<ExamListItemDataModel>>

    fun getExamDetails(examContainerId: Int): Flow<List<ExamStudentListItem>>

    /**
     * This and the batch lookup below may emit null, so collectors must handle a missing container
     * or batch.
     */
    fun getExamData(id: Int): Flow<ExamContainer?>

    fun getExamBatchByExamContainerId(examContainerId: Int): Flow<Batch?>

    fun collectSectionsByBatchId(batchId: Int): Flow<List<Section>>

    /**
     * Unlike the Flow members, each call returns a single list and must run in a coroutine.
     */
    suspend fun getAdmitCardDataBySeriesId(seriesId: Int): List<AdmitCardRow>
    suspend fun getSeriesMarksRows(seriesId: Int): List<SeriesMarksRow>
    fun collectSeriesBatchSummaries(staffId: Int?): Flow<List<SeriesBatchSummary>>
    fun collectExamCardItems(batchId: Int?): Flow<List<ExamCardItem>>
    fun collectExamCardItemsForStaff(
        batchId: Int?,
        staffId: Int
    ): Flow<List<ExamCardItem>>

    fun collectStaffBatchIds(staffId: Int): Flow<Set<Int>>

}
