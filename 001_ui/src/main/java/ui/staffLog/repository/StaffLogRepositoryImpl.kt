/*
 * Fulfils the staff-log contract by passing the sync call straight to the network repository,
 * while every collect call reads a Flow from the local database's DAO. The two category streams
 * also convert each stored entity into its domain model.
 */
package ui.staffLog.repository

import data.domain.model.ExpenseCategory
import data.domain.model.IncomeCategory
import data.domain.toDomain
import data.domain.useCaseModel.UserNameImageDataItem
import data.network.DataState
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import repository.NetworkRepository
import ui.staffLog.model.StaffLogDataItem

class StaffLogRepositoryImpl(
    localDatabase: LocalDatabase,
    private val networkRepository: NetworkRepository,
): StaffLogRepository {

    /**
     * The DAO is fetched once at construction and shared by all four collect methods.
     */
    private  val dao = localDatabase.dataDao()

    override fun syncAllStaffLog(): Flow<DataState<Boolean>> {
        return networkRepository.syncStaffLog()
    }

    override fun collectAllStaffLog(): Flow<List<StaffLogDataItem>> {
        return dao.collectAllStaffLog()
    }

    override fun collectAllStudentsDataItems(): Flow<List<UserNameImageDataItem>> {
       return dao.collectAllStudentNameAndImagesItem()
    }

    override fun collectAllExpenseCategories(): Flow<List<ExpenseCategory>> {
        // The outer map reshapes each list the DAO emits; the inner map converts each entity, so
        // an empty emission stays an empty list.
        return dao.collectExpenseCategoriesList().map {expenseCategoryEntityList ->
            expenseCategoryEntityList.map{ expenseCategoryEntity ->
                expenseCategoryEntity.toDomain()
            }
        }
    }

    override fun collectAllIncomeCategories(): Flow<List<IncomeCategory>> {
        // Same two-level conversion as the expense categories, applied to income category
        // entities.
        return dao.collectIncomeCategoriesList().map {incomeCategoryEntityList ->
            incomeCategoryEntityList.map {incomeCategoryEntity ->
                incomeCategoryEntity.toDomain()
            }
        }
    }
}
