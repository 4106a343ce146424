package ui.revenue.dues

import data.domain.model.StudentDueItem
import ui.fee.LeftFee
import ui.fee.LeftFees

/** The left fees found among the dues, taking the kept ones into account. */
val DuesUiState.leftFees: List<LeftFee>
    get() = LeftFees.find(dues, today, keptLeftFees)

/**
 * Recomputed from dues, filter, sort and today on every read.
 */
val DuesUiState.visible: List<StudentDueItem>
    get() = DuesRules.apply(dues, filter, sort, today)
