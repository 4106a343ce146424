package ui.enrol

import data.domain.model.FeeCategory
import data.domain.model.FirstMonthRule
import data.domain.useCaseModel.BatchUsualFee
import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import utils.newLocalDate

/**
 * Everything the fee-plan editor works with: the draft [fees] themselves, the [join] date, the
 * month-coverage [way], the available fee [categories] and which [enabledTypes] are offered, the
 * [usual]/[others] batch fees, and the [problems] map with the [showProblems] toggle.
 */
data class FeePlanState(
    val fees: List<FeeDraft> = emptyList(),
    val join: LocalDate = newLocalDate(),
    val way: MonthWay =
        MonthWay(fromFirst = false, rule = FirstMonthRule.DaysLeft),
    val categories: List<FeeCategory> = emptyList(),
    val enabledTypes: Set<FeeType> = FeeType.entries.toSet(),
    val usual: BatchUsualFee? = null,
    val others: List<BatchUsualFee> = emptyList(),
    val studying: Int = 0,
    /** Problems found for each fee, keyed by fee. */
    val problems: Map<String, List<FeeProblem>> = emptyMap(),
    val showProblems: Boolean = false,
    val paidKindChange: Boolean = true,
)
