/*
 * Sets up the view model's fee editor for one batch: context first (today, month rule, enabled fee
 * types), then the batch's usual fees and active student count.
 */
package ui.enrol

import data.domain.model.FeatureConfig
import data.domain.model.FirstMonthRule
import data.localDb.enumPackage.FeeType
import kotlinx.coroutines.flow.first
import utils.newLocalDate

// ═════════════════════════════════════════════════════════════════
//  Месячный план
// ═════════════════════════════════════════════════════════════════

internal suspend fun AddManyViewModel.initFeePlan(cfg: FeatureConfig?, id: Int) {
    // Config wins; otherwise it is detected from recent periodic fee starts, and false if
    // detection returns null.
    val monthsFromFirst = cfg?.monthsFromFirst
        ?: FeePlanRules.detectMonthsFromFirst(batchRepository.getRecentPeriodicFeeStarts())
        ?: false
    val today = newLocalDate()
    val firstRule = cfg?.firstMonthRule ?: FirstMonthRule.DaysLeft
    val way = MonthWay(monthsFromFirst, firstRule)
    val enabledTypes = cfg?.enabledFeeTypes ?: FeeType.entries.toSet()
    editor.setContext(today, way, enabledTypes = enabledTypes)

    // Takes one snapshot of the batches; an unknown id gives a student count of zero.
    val batch = studentRepository.collectBatchesList().first()
        .firstOrNull { it.batchId == id }
    val studentCount = batch?.active ?: 0
    val usual = batchRepository.collectBatchUsualFees(id).first()
    // fillIn = true fills the usual plan in when no fee is there yet.
    editor.setUsual(usual, studentCount, fillIn = true)
}
