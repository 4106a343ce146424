/*
 * Turns each state of a batch upsert into a toast, using the name passed in for the success text
 * and ignoring loading.
 */
package ui.batch

import data.network.DataState
import data.network.Status
import data.network.UpsertData

import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_failed_activate_batch
import lorriza.composeapp.generated.resources.uxf_batch_reopened

class UpsertResultCollector(
    private val name: String
) : FlowCollector<DataState<UpsertData?>> {
    /**
     * Only the status picks the branch; the upsert data in the state is never read.
     */
    override suspend fun emit(value: DataState<UpsertData?>) {
        when (value.status) {
            Status.LOADING -> { }
            Status.SUCCESS -> Toast.show(ToastData(getString(Res.string.uxf_batch_reopened, name), ToastType.Success))
            // A message carried by the state takes precedence over the generic activation-failure
            // string.
            Status.FAILURE -> Toast.show(ToastData(value.message ?: getString(Res.string.misc_failed_activate_batch), ToastType.Error))
        }
    }
}
