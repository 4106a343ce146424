/*
 * A stateless singleton that turns each fitness-delete state into a localized resource toast and
 * is shared by every deleteFitnessTest call.
 */
package ui.student.profile

import data.network.DataState
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import platform.toastRes
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_fitness_deleted
import lorriza.composeapp.generated.resources.uxf_delete_failed
import data.network.Status

// Toasts the outcome of a fitness test delete.
internal object StudentProfileDeleteFitnessTestCollector : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        when (value.status) {
            Status.SUCCESS -> toastRes(Res.string.uxf2_fitness_deleted, ToastType.Success)
            // Uses a fixed resource string, so the server's failure message is never shown, unlike
            // in deleteReceipt.
            Status.FAILURE -> toastRes(Res.string.uxf_delete_failed, ToastType.Error)
            // LOADING shows nothing, so no progress toast appears.
            Status.LOADING -> Unit
        }
    }
}
