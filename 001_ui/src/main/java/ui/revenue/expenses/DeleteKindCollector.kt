/*
 * Consumes delete results as a flow collector, showing an error toast for failures.
 */
package ui.revenue.expenses

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import platform.Toast
import platform.ToastData
import platform.ToastType

/**
 * Holds no state, so this one object can serve every collection.
 */
internal object DeleteKindCollector : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        when (value.status) {
            Status.SUCCESS -> value.data?.let {}
            // A null failure message falls back to a generic error text.
            Status.FAILURE -> Toast.show(ToastData(value.message ?: "An error occurred", ToastType.Error))
            Status.LOADING -> {}
        }
    }
}
