package ui.fee.repository

import data.domain.model.LateFeeRule
import data.domain.toDomain
import data.localDb.dao.DataDao
import database.LocalDatabase
import kotlinx.coroutines.flow.first

/**
 * Reads fee data from the local database. Each read takes the dao flow's first emission, so
 * callers get one snapshot rather than updates.
 */
class FeeRepository(localDatabase: LocalDatabase) {

    private val dao = localDatabase.dataDao()

    /** The saved late-fee rule, or null when none is stored. */
    suspend fun getLateFeeRule(): LateFeeRule? =
        dao.collectLateFeeRule().first()?.toDomain()
}
