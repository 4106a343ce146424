/*
 * Declares the referral program contract: summary and code-apply calls each return a Flow of
 * DataState results, plus one suspending background task.
 */
package repository

import data.network.DataState
import data.network.dto.ReferralApplyDto
import data.network.dto.ReferralSummaryDto
import kotlinx.coroutines.flow.Flow

/**
 * Data source for the referral program.
 */
interface ReferralRepository {
    fun summary(): Flow<DataState<ReferralSummaryDto>>
    fun apply(code: String): Flow<DataState<ReferralApplyDto>>
    suspend fun backgroundWork()
}
