package repository

import data.network.DataState
import data.network.dto.ActivationStatusDto
import data.network.dto.BenchmarksDto
import data.network.dto.ParentsConnectedDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Reads backing the growth features: activation status, connected parents, app reach and
 * benchmarks.
 */
interface GrowthRepository {
    /** The activation status. */
    fun activation(): Flow<DataState<ActivationStatusDto>>

    /** The connected-parents status. */
    fun parentsConnected(): Flow<DataState<ParentsConnectedDto>>

    /** The student IDs that have a connected parent. */
    val connectedStudentIds: StateFlow<Set<Int>>

    /** Re-syncs [connectedStudentIds]. */
    suspend fun refreshConnected()

    /** How many of the given [studentIds] are reached by the app; null until the app users were read once. */
    suspend fun appReach(studentIds: Collection<Int>): Int?

    /** The benchmarks, or null when they are not available. */
    suspend fun benchmarksOrNull(): BenchmarksDto?
}
