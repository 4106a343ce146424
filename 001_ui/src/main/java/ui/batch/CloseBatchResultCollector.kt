/*
 * Turns each state of a close-batch request into a toast. Success shows a message naming the
 * batch, failure shows an error, and loading shows nothing.
 */
package ui.batch

import data.network.DataState
import data.network.Status

import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_failed_close_batch
import lorriza.composeapp.generated.resources.uxf_batch_closed

internal class CloseBatchResultCollector(
    private val name: String
) : FlowCollector<DataState<Boolean>> {
    override suspend fun emit(it: DataState<Boolean>) {
        when (it.status) {
            Status.SUCCESS -> {
                val message = getString(Res.string.uxf_batch_closed, name)
                Toast.show(ToastData(message, ToastType.Success))
            }
            Status.FAILURE -> {
                // A failure that carries no message of its own falls back to the generic
                // close-failed text.
                val message = it.message ?: getString(Res.string.misc_failed_close_batch)
                Toast.show(ToastData(message, ToastType.Error))
            }
            // Loading states are ignored, so only finished results reach the user.
            Status.LOADING -> Unit
        }
    }
}
