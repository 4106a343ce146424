/*
 * Implements the homework repository by passing each query to the local database's DataDao and
 * returning its Flow. The dao is fetched once, when the repository is built, and kept in a field.
 * Only the single-homework lookup changes the dao's stream, by dropping null emissions.
 */
package ui.homework.repository

import data.domain.useCaseModel.HomeWorkModel
import data.domain.useCaseModel.HomeworkStudentOption
import data.localDb.dao.DataDao
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.datetime.LocalDate
import ui.homework.markHomeWork.model.HomeWorkDetailItem

class HomeWorkRepositoryImpl(
    private val localDatabase: LocalDatabase,
) : HomeWorkRepository {

    /**
     * Every method below shares this one dao instance.
     */
    private val dao: DataDao = localDatabase.dataDao()

    /**
     * Arguments are passed by name, so the order of the dao's parameters does not change which
     * value goes where.
     */
    override fun collectHomeWorkList(
        startDate: LocalDate,
        endDate: LocalDate,
        staffId: Int?,
    ): Flow<List<HomeWorkModel>> = dao.collectHomeWorkModels(
        startDate = startDate,
        endDate = endDate,
        staffId = staffId,
    )

    // A container that is gone reads as null: nothing is sent for it.
    override fun getHomeWorkModels(homeWorkContainerId: Int): Flow<HomeWorkModel> = dao.getHomeWorkModels(
        homeWorkContainerId = homeWorkContainerId,
    ).filterNotNull()

    override fun collectStudentHomeWorkDetailsByBatch(
        homeworkContainerId: Int,
    ): Flow<List<HomeWorkDetailItem>> =
        dao.collectStudentHomeWorkDetailsByBatch(homeworkContainerId)

    override fun collectStudentOptions(
        batchId: Int,
        date: LocalDate,
    ): Flow<List<HomeworkStudentOption>> = dao.collectHomeworkStudentOptions(
        batchId = batchId,
        date = date,
    )
}
