package repository

import data.network.DataState
import data.network.dto.AwardBadgeDto
import data.network.dto.AwardGiveResultDto
import data.network.dto.StudentAwardsDto
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

/**
 * Badge types and their grants to students. Every call returns a Flow of DataState except
 * studentAwardsOrNull, a suspend call that yields null instead of a failed state.
 */
interface AwardRepository {
    /** Типы наград. */
    fun badges(): Flow<DataState<List<AwardBadgeDto>>>

    /** Создать тип (awardBadgeId = null) или изменить существующий. */
    fun saveBadge(awardBadgeId: Int?, iconId: Int, name: String): Flow<DataState<AwardBadgeDto>>

    /** Удалить тип. */
    fun deleteBadge(awardBadgeId: Int): Flow<DataState<JsonElement>>

    /** Награды ученика. */
    fun studentAwards(studentId: Int): Flow<DataState<StudentAwardsDto>>

    /** [studentAwards] без потока; null, если получить не удалось. */
    suspend fun studentAwardsOrNull(studentId: Int): StudentAwardsDto?

    /**
     * Выдать награду типа [awardBadgeId] ученикам [studentIds].
     */
    fun give(awardBadgeId: Int, studentIds: List<Int>, note: String?, awardedOn: String? = null): Flow<DataState<AwardGiveResultDto>>

    /** Отозвать одну выдачу. */
    fun revoke(studentAwardId: Int): Flow<DataState<JsonElement>>
}
