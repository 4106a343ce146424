/*
 * Exposes fee categories and the late fee rule as observable flows, plus a suspending count of
 * students using one category.
 */
package ui.settings.settingRepository

import data.domain.model.FeeCategory
import data.domain.model.LateFeeRule
import kotlinx.coroutines.flow.Flow

interface SettingRepository {
    fun collectAllFeeCategory() : Flow<List<FeeCategory>>
    fun collectLateFeeRule() : Flow<LateFeeRule?>

    suspend fun studentsUsingFeeCategory(feeCategoryId: Int): Int?

}
