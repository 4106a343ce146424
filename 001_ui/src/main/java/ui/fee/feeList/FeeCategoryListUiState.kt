/*
 * Immutable snapshot of the fee category list screen: the selected and enabled fee types, loaded
 * categories, deletion details, optional add-category and late-fee dialog states, and late-fee and
 * first-month rule settings.
 */
package ui.fee.feeList

import data.domain.model.FeeCategory
import data.domain.model.FirstMonthRule
import data.domain.model.LateFeeRule
import data.localDb.enumPackage.FeeType

/**
 * Defaults start on Monthly with every FeeType enabled and nothing loaded or open.
 */
data class FeeCategoryListUiState(
    val feeType: FeeType = FeeType.Monthly,
    val enabledFeeTypes: Set<FeeType> = FeeType.entries.toSet(),
    val deleteFeeCategoryId: Int? = null,
    val deleteFeeCategoryInUse: Int = 0,
    val feeList: List<FeeCategory> = emptyList(),
    val addFeeCategoryDialogUiState: AddFeeCategoryDialogUiState? = null,
    val lateFeeRuleDialogUiState: LateFeeRuleDialogUiState? = null,
    val currentLateFeeRule: LateFeeRule? = null,
    val showResetLateFeeRuleConfirmation: Boolean = false,
    val monthsFromFirst: Boolean? = null,
    val onFirstPercent: Int? = null,
    val firstMonthRule: FirstMonthRule = FirstMonthRule.DaysLeft
)
