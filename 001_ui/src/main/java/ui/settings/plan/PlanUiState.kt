package ui.settings.plan

import kotlinx.datetime.LocalDate
import utils.newLocalDate

/**
 * The derived properties below are recomputed on every read, so they follow the current field
 * values.
 */
data class PlanUiState(
    /** The device's calendar date — drives the expired state. */
    val today: LocalDate = newLocalDate(),
    /** The account's max_student. */
    val currentLimit: Int = 0,
    /** The account's expiry date (exclusive). */
    val expiry: LocalDate? = null,
    /** All students (active + inactive) on the account — drives the recommendation + auto-fit. */
    val students: Int? = null,
    /** The selected student band, in 10s. Used when [unlimited] is off. */
    val chosen: Int = 100,
    /** "Needs more than 1499" — the explicit unlimited option. */
    val unlimited: Boolean = false,
    /** The students/price reference sheet is open. */
    val ratesOpen: Boolean = false,
) {
    /** True when the account has no paid plan. */
    val onTrial: Boolean get() = !PlanPricing.hasPaidPlan(currentLimit)

    /** [expiry] is already exclusive, so the plan is expired on and after it. */
    val expired: Boolean get() = expiry == null || expiry <= today

    /**
     * A band of 1500 or more counts as unlimited even when the flag is off.
     */
    val isUnlimited: Boolean get() = unlimited || chosen >= 1500

    /** The chosen band doesn't exceed the current paid limit; unlimited, trial and expired accounts are exempt. */
    val belowCurrent: Boolean
        get() = !isUnlimited && !onTrial && !expired && chosen <= currentLimit

    /** The limit used for pricing; unlimited maps to 10000. */
    val chosenLimit: Int get() = if (isUnlimited) 10000 else chosen

    /** Price quote for the chosen limit. */
    val quote: PlanPricing.Quote
        get() = PlanPricing.quote(currentLimit, chosenLimit, expiry, today)
}
