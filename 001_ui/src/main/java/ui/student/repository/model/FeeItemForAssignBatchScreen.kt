/*
 * Holds the editable state of one fee entry, keeping the amount as text next to its own error
 * string and any installment rows.
 */
package ui.student.repository.model

import data.localDb.enumPackage.FeeType
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate

/**
 * Defaults give a monthly fee of "0" starting today in DD_MM_YYYY form, with null ids and no end
 * date.
 */
data class FeeItemForAssignBatchScreen(
    val feeStudentRelationId: Int? = null,
    val selectedFeeCategoryIndex: Int = 0,
    val feeCategorySelectionError: String = "",

    val feeCategoryId: Int? = null,

    val feeType: FeeType = FeeType.Monthly,
    val feeAmount: String = "0",
    val feeAmountError: String = "",
    val installments: List<InstallmentDataItem> = listOf(),

    val feeStartDate: String = getStringFromDate(newLocalDate(), DateFormat.DD_MM_YYYY),
    val feeEndDate: String? = null,

    val isAdvance: Boolean = false,
    val hasPartialFeeSupport: Boolean = true,
)
