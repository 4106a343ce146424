/*
 * Handles the late fee rule dialog's edits, validation, save and removal for
 * FeeCategoryListViewModel, writing every change into the view model's shared _uiState. Edits go
 * through update, which does nothing while the dialog state is null, so the dialog must already be
 * open. saveRule turns the text fields into a LateFeeRule and closes the dialog once the upsert
 * succeeds. removeRule and dismiss close it directly.
 */
package ui.fee.feeList

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.late_fee_rule_incomplete
import org.jetbrains.compose.resources.getString
import androidx.lifecycle.viewModelScope
import data.domain.model.LateFeeRule
import data.domain.model.LateFeeSlab
import data.localDb.enumPackage.LateFeeMode
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import platform.Toast
import platform.ToastData

/**
 * Implements `LateFeeRuleDialogInterActor`. All input handlers route
 * through a single `update` helper that mutates only the dialog slice
 * inside `lateFeeRuleDialogUiState`. The Save flow hits the server via
 * `networkRepository` and closes the dialog on success.
 */
class LateFeeRuleDialogInterActorImpl(
    private val viewModel: FeeCategoryListViewModel
) : LateFeeRuleDialogInterActor {

    private inline fun update(transform: LateFeeRuleDialogUiState.() -> LateFeeRuleDialogUiState) {
        // Because of the safe call, transform never runs when lateFeeRuleDialogUiState is null,
        // and the state stays null.
        viewModel._uiState.update { it.copy(lateFeeRuleDialogUiState = it.lateFeeRuleDialogUiState?.transform()) }
    }

    override fun updateMode(mode: LateFeeMode) = update {
        copy(
            mode = mode,
            error = ""
        )
    }

    override fun updateAmount(value: String) = update { copy(amount = value, error = "") }
    override fun updatePercent(value: String) = update { copy(percent = value, error = "") }
    /**
     * Unlike mode, amount, percent and slab edits, grace days and max cap changes leave any error
     * message in place.
     */
    override fun updateGraceDays(value: String) = update { copy(graceDays = value) }
    override fun updateMaxCap(value: String) = update { copy(maxCap = value) }

    override fun addSlab() = update {
        copy(slabs = slabs + LateFeeSlabInput())
    }

    /**
     * The index must lie within slabs, or the list assignment throws IndexOutOfBoundsException.
     */
    override fun updateSlab(index: Int, slab: LateFeeSlabInput) = update {
        copy(
            slabs = slabs.toMutableList().apply { this[index] = slab },
            error = ""
        )
    }

    override fun removeSlab(index: Int) = update {
        // Removing the only slab leaves one blank LateFeeSlabInput, so the list never ends up
        // empty. An out-of-range index removes nothing.
        val remaining = slabs.filterIndexed { i, _ -> i != index }.ifEmpty { listOf(LateFeeSlabInput()) }
        copy(slabs = remaining)
    }

    override fun saveRule() {
        // Nothing happens when the dialog is not open.
        val current = viewModel.currentState.lateFeeRuleDialogUiState ?: return

        // Report the invalid input instead of saving.
        if (!current.isValid) {
            viewModel.viewModelScope.launch {
                reportInvalidRule(viewModel)
            }
            return
        }

        // An unparseable amount, percent or grace days falls back to 0, while an unparseable max
        // cap becomes null.
        val payload = LateFeeRule(
            lateFeeRuleId = current.lateFeeRuleId,
            mode = current.mode,
            amount = current.amount.toDoubleOrNull() ?: 0.0,
            percent = current.percent.toDoubleOrNull() ?: 0.0,
            graceDays = current.graceDays.toIntOrNull() ?: 0,
            maxCap = current.maxCap.toDoubleOrNull(),
            slabs = if (current.mode == LateFeeMode.SLAB) {
                // Slabs whose fromDay or amount does not parse are dropped, and an unparseable
                // toDay becomes null. The rest are sorted by fromDay, so inputs starting at day 10
                // and day 1 are sent as 1, then 10.
                current.slabs.mapNotNull {
                    LateFeeSlab(
                        fromDay = it.fromDay.toIntOrNull() ?: return@mapNotNull null,
                        toDay = it.toDay.toIntOrNull(),
                        amount = it.amount.toDoubleOrNull() ?: return@mapNotNull null
                    )
                }.sortedBy { it.fromDay }
            } else emptyList(),
            lastModified = Clock.System.now().epochSeconds
        )

        // Only SUCCESS closes the dialog. FAILURE keeps the user's input open and shows a toast,
        // and LOADING is ignored.
        viewModel.viewModelScope.launch {
            viewModel.networkRepository.upsert(payload).collect { response ->
                when (response.status) {
                    Status.SUCCESS -> viewModel._uiState.update { it.copy(lateFeeRuleDialogUiState = null) }
                    Status.FAILURE -> Toast.show(ToastData(message = response.message.toString()))
                    Status.LOADING -> {}
                }
            }
        }
    }

    override fun removeRule() {
        // Without a lateFeeRuleId the rule has no saved copy to reset, so the dialog is simply
        // closed.
        val current = viewModel.currentState.lateFeeRuleDialogUiState?.lateFeeRuleId ?: run {
            resetUiState()
            return
        }
        viewModel.viewModelScope.launch {
            // The dialog is cleared only after confirmResetLateFeeRule returns, within the same
            // coroutine.
            viewModel.confirmResetLateFeeRule(current)
            resetUiState()
        }
    }

    override fun dismiss() = resetUiState()

    private fun resetUiState() {
        viewModel._uiState.update { it.copy(lateFeeRuleDialogUiState = null) }
    }

    // Shows why the rule can't be saved in the dialog's error line.
    private suspend fun reportInvalidRule(viewModel: FeeCategoryListViewModel) {
        // getString is a suspend call, which is why saveRule launches this in viewModelScope.
        val message = getString(Res.string.late_fee_rule_incomplete)
        viewModel._uiState.update { it.copy(lateFeeRuleDialogUiState = it.lateFeeRuleDialogUiState?.copy(error = message)) }
    }
}
