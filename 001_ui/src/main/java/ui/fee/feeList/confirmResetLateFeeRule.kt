/*
 * Requests deletion of late fee rule id; ResetLateFeeRuleCollector handles each status.
 */
package ui.fee.feeList

internal suspend fun FeeCategoryListViewModel.confirmResetLateFeeRule(id: Int) {
    networkRepository.deleteLateFeeRule(id)
        .collect(ResetLateFeeRuleCollector(this))
}
