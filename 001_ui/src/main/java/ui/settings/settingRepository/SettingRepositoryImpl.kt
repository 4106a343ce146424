/*
 * Adapts the local database's DAO to the settings repository: each emission of entity lists or
 * rows is mapped to domain models, and the student count is passed through unchanged.
 */
package ui.settings.settingRepository

import data.domain.model.FeeCategory
import data.domain.model.LateFeeRule
import data.domain.toDomain
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class SettingRepositoryImpl(private val localDatabase: LocalDatabase): SettingRepository {
    override fun collectAllFeeCategory(): Flow<List<FeeCategory>> {
        return dao.collectAllFeeCategory().map{list ->
            list.map { it.toDomain() }
        }
    }

    override fun collectLateFeeRule(): Flow<LateFeeRule?> {
        return dao.collectLateFeeRule().map { entity ->
            entity?.toDomain()
        }
    }

    override suspend fun studentsUsingFeeCategory(feeCategoryId: Int): Int? {
        return dao.countStudentsWithFeeCategory(feeCategoryId)
    }

    private val dao = localDatabase.dataDao()

}
