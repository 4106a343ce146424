package ui.student.profile

import kotlinx.datetime.LocalDate

// A duplicate copy of a batch placement.
data class DuplicateCopy(
    val relationId: Int,
    val joinDate: LocalDate,
    /** Names of the fees carried by the copy. */
    val feeNames: List<String>,
    /**
     * Catalogue ids of the recurring fee streams carried by the copy.
     */
    val feeCategoryIds: Set<Int>,
    val paid: Double,
    val due: Double,
    val attendanceDays: Int,
)
