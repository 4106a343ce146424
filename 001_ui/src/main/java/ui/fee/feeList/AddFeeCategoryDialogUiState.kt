/*
 * Holds the fee category dialog form as raw text, along with one error message per field. validate
 * returns a copy with the errors filled in, and isValid checks the same two rules without changing
 * any error.
 */
package ui.fee.feeList

import data.localDb.enumPackage.FeeType

data class AddFeeCategoryDialogUiState(
    val feeCategoryId: Int? = null,
    val categoryName: String = "",
    val categoryNameError: String = "",
    val feeType: FeeType = FeeType.Monthly,
    val categoryAmount: String = "",
    val categoryAmountError: String = ""
){
    fun validate(
        nameError: String = "Please enter category name",
        amountError: String = "Please enter amount"
    ): AddFeeCategoryDialogUiState =
        copy(
            categoryNameError = when {
                // The check is isEmpty, not isBlank, so a name of only spaces passes.
                categoryName.isEmpty() -> nameError
                else -> ""
            },
            categoryAmountError = when {
                // For example, "12.5" parses and clears the error, while "" or "12,5" gives null
                // and sets amountError.
                categoryAmount.toDoubleOrNull() == null -> amountError
                else -> ""
            }
        )

    val isValid: Boolean get() =
        categoryName.isNotEmpty() && categoryAmount.toDoubleOrNull() != null

}
