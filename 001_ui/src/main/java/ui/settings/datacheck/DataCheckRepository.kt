package ui.settings.datacheck

import data.domain.model.Student
import data.domain.toDomain
import data.domain.useCaseModel.BatchWithoutFee
import data.localDb.dao.DataDao
import data.network.Status
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import platform.ioDispatcher
import repository.NetworkRepository
import utils.newLocalDate

/**
 * Backs the Data Check dashboard. Fixes do **not** maintain their own edit path:
 * [save] hands a rewritten student to [NetworkRepository.upsert].
 */
class DataCheckRepository(
    localDatabase: LocalDatabase,
    private val networkRepository: NetworkRepository
) {
    /**
     * Only reads go through this DAO; [save] writes through [networkRepository] instead, so the
     * flows here see a fix only once that write reaches the local database.
     */
    private val dao: DataDao = localDatabase.dataDao()

    /** The students the checks run over, mapped to the domain model. */
    fun collectStudents(): Flow<List<Student>> =
        dao.collectStudentsDueDatabaseModels()
            .map { rows -> rows.map { it.toDomain() } }
            .flowOn(ioDispatcher)

    /** Batches without a fee as of today — the input for the missing-fee check. */
    fun collectBatchesWithoutFee(): Flow<List<BatchWithoutFee>> =
        dao.collectBatchesWithoutFee(newLocalDate()).flowOn(ioDispatcher)

    /** The number of active batches. */
    fun collectActiveBatchCount(): Flow<Int> =
        dao.collectTotalBatchCount(null).map { it.active }.flowOn(ioDispatcher)

    /**
     * How many checks still have something to fix, for the dashboard entry point.
     *
     * Every check is re-run whenever the students or the batches without a fee change;
     * [ignoredNow] is read afresh on each of those runs.
     */
    fun collectToFix(countryIso: String?, ignoredNow: () -> Set<String>): Flow<Int> =
        combine(collectStudents(), collectBatchesWithoutFee()) { students, batchesWithoutFee ->
            val ignored = ignoredNow()
            // Each check adds at most one however many items it flags, so the result ranges from 0
            // to 3. For example, three bad phones, no unfeed batches and two duplicate pairs count
            // as 2. The ignored keys filter only the missing-fee and duplicate checks; phone fixes
            // always count.
            listOf(
                DataCheckRules.phoneFixes(students, countryIso).isNotEmpty(),
                batchesWithoutFee.any { DataCheckRules.noFeeKey(it.batchId) !in ignored },
                DataCheckRules.duplicates(students, ignored).isNotEmpty(),
            ).count { it }
        }.flowOn(ioDispatcher)

    /** One student, freshly read from the local database. */
    suspend fun storedStudent(studentId: Int): Student? =
        dao.collectStudentProfile(studentId).first()

    /**
     * Persists a rewritten student through the shared write path and reports whether the
     * first settled (non-loading) state was SUCCESS.
     */
    suspend fun save(student: Student): Boolean =
        networkRepository.upsert(student)
            .first { it.status != Status.LOADING }
            .status == Status.SUCCESS
}
