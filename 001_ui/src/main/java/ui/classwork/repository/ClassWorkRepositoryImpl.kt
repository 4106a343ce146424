/*
 * Implements the class work contract by passing each query straight to the local database's data
 * access object, which builds the returned stream.
 */
package ui.classwork.repository

import data.domain.useCaseModel.ClassWorkModel
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

class ClassWorkRepositoryImpl(
    localDatabase: LocalDatabase
) : ClassWorkRepository {
    /**
     * Obtained once at construction and reused for every call.
     */
    private val dao = localDatabase.dataDao()

    override fun collectClassWorkList(
        startDate: LocalDate,
        endDate: LocalDate,
        staffId: Int?
    ): Flow<List<ClassWorkModel>> {
        return dao.collectClassWorkModels(startDate, endDate, staffId)
    }

}
