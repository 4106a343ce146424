/*
 * Defines a private collector that passes each save result to ApiResponseHandler's handle, which
 * does nothing on success.
 */
package ui.revenue.collected

import data.network.DataState
import data.network.UpsertData

import kotlinx.coroutines.flow.FlowCollector

import platform.Toast
import platform.ToastData
import platform.ToastType

import utils.ApiResponseHandler

// Shows a toast when saving a kind fails.
private val SaveKindCollector = object : FlowCollector<DataState<UpsertData>> {
    override suspend fun emit(value: DataState<UpsertData>) {
        with(ApiResponseHandler) {
            // A null failure message falls back to a fixed generic text before the error toast is
            // shown.
            value.handle(
                onSuccess = {},
                onFailure = { Toast.show(ToastData(it ?: "An error occurred", ToastType.Error)) },
            )
        }
    }
}
