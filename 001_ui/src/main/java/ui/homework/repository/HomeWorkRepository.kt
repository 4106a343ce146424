/*
 * Declares homework reads that all return Flows, so callers collect them and may receive new
 * values over time rather than one result; lookups are keyed by a date range, a container id, or a
 * batch and date.
 */
package ui.homework.repository

import data.domain.useCaseModel.HomeWorkModel
import data.domain.useCaseModel.HomeworkStudentOption
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import ui.homework.markHomeWork.model.HomeWorkDetailItem

interface HomeWorkRepository {

    fun collectHomeWorkList(
        startDate: LocalDate,
        endDate: LocalDate,
        staffId: Int?,
    ): Flow<List<HomeWorkModel>>

    /**
     * Emits single HomeWorkModel values, not lists, for one container id.
     */
    fun getHomeWorkModels(homeWorkContainerId: Int): Flow<HomeWorkModel>

    fun collectStudentHomeWorkDetailsByBatch(
        homeworkContainerId: Int,
    ): Flow<List<HomeWorkDetailItem>>

    fun collectStudentOptions(
        batchId: Int,
        date: LocalDate,
    ): Flow<List<HomeworkStudentOption>>
}
