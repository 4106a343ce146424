/*
 * Turns each state from a fitness-test save flow into a toast, with separate messages for success
 * and failure. Loading emissions do nothing.
 */
package ui.student.profile

import data.network.DataState
import data.network.Status
import data.network.UpsertData
import kotlinx.coroutines.flow.FlowCollector
import platform.ToastType
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_fitness_saved
import lorriza.composeapp.generated.resources.uxf_save_failed_kept

internal object SaveFitnessTestCollector : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(dataState: DataState<UpsertData>) =
        when (dataState.status) {
            Status.SUCCESS ->
                toastRes(Res.string.uxf2_fitness_saved, ToastType.Success)

            // The failure toast always uses the fixed resource text and never shows
            // dataState.message.
            Status.FAILURE ->
                toastRes(Res.string.uxf_save_failed_kept, ToastType.Error)

            Status.LOADING -> Unit
        }
}
