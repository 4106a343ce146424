package ui.enrol

import data.domain.model.FirstMonthRule

/**
 * Which first-month control a mode shows, and its rule.
 */
data class MonthWay(val fromFirst: Boolean, val rule: FirstMonthRule)
