/*
 * Collects category-save states and reacts only to failures, showing an error toast with the
 * state's message or a fallback text.
 */
package ui.revenue.expenses

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import platform.Toast
import platform.ToastData
import platform.ToastType

/** Shows an error toast when saving an expense category fails. */
internal object ExpensesViewModelSaveKindCollector : FlowCollector<DataState<UpsertData>> {
        override suspend fun emit(state: DataState<UpsertData>) {
            when (state.status) {
                // Success does nothing with the returned data.
                Status.SUCCESS -> state.data?.let { }
                // The fallback text is used when the message is null.
                Status.FAILURE -> Toast.show(ToastData(state.message ?: "An error occurred", ToastType.Error))
                Status.LOADING -> Unit
            }
        }
    }
