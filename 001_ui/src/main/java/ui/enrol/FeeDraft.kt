package ui.enrol

import data.localDb.enumPackage.FeeType
import kotlinx.datetime.LocalDate
import ui.collectedFees.model.FeePaymentItem

/**
 * Editable fee row of an enrolment fee plan.
 */
data class FeeDraft(
    val key: String,
    val relationId: Int? = null,
    val categoryId: Int? = null,
    val categoryName: String = "",
    val type: FeeType = FeeType.Monthly,
    val amount: String = "",
    val start: LocalDate,
    val end: LocalDate? = null,
    val isAdvance: Boolean = false,
    val partial: Boolean = true,
    val savedStart: LocalDate? = null,
    val parts: List<PartDraft> = emptyList(),
    val usualCount: Int = 0,
    val firstMonthOf: String? = null,
    val manual: Boolean = false,
    val paid: Double = 0.0,
    val paidTill: LocalDate? = null,
    val payments: List<FeePaymentItem> = emptyList(),
    val free: Boolean = false,
    val removed: Boolean = false,
)
