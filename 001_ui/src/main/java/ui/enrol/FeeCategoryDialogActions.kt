package ui.enrol

import data.localDb.enumPackage.FeeType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import repository.NetworkRepository
import ui.fee.feeList.AddFeeCategoryDialogInterActor
import ui.fee.feeList.AddFeeCategoryDialogUiState

/**
 * The add/edit fee-category dialog's actions on a dialog state kept by the caller: [get] reads the
 * open dialog and [set] changes it (null closes it). Saving stores the category and closes the
 * dialog once it is stored; an invalid entry shows its errors instead.
 */
internal fun feeCategoryDialogActions(
    scope: CoroutineScope,
    networkRepository: NetworkRepository,
    get: () -> AddFeeCategoryDialogUiState?,
    set: ((AddFeeCategoryDialogUiState?) -> AddFeeCategoryDialogUiState?) -> Unit,
): AddFeeCategoryDialogInterActor = object : AddFeeCategoryDialogInterActor {
    override fun saveFeeCategory() {
        val dialog = get()?.validate() ?: return
        set { dialog }
        if (!dialog.isValid) return
        // The dialog closes once the category is stored; a failed save leaves it open with its input.
        scope.launch { ui.enrol.saveFeeCategory(networkRepository, dialog) { set { null } } }
    }

    override fun dismiss() = set { null }

    override fun updateFeeCategoryName(it: String) = set { d -> d?.copy(categoryName = it, categoryNameError = "") }

    override fun updateFeeAmount(it: String) = set { d -> d?.copy(categoryAmount = it, categoryAmountError = "") }

    override fun updateFeeIndex(it: FeeType) = set { d -> d?.copy(feeType = it) }
}
