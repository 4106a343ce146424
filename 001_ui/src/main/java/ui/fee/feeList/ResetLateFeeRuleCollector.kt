package ui.fee.feeList

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import platform.Toast
import platform.ToastData

internal class ResetLateFeeRuleCollector(private val viewModel: FeeCategoryListViewModel) :
    FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(it: DataState<UpsertData>) {
        when (it.status) {
            // Only success closes the reset confirmation. LOADING changes nothing, and on failure it
            // stays open while the message is toasted.
            Status.SUCCESS -> viewModel._uiState.update { it.copy(showResetLateFeeRuleConfirmation = false) }
            Status.LOADING -> {}
            Status.FAILURE -> {
                Toast.show(ToastData(it.message.toString()))
            }
        }
    }
}
