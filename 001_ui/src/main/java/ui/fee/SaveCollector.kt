/*
 * Collects fee-notification results and discards every emitted state, so collecting only runs the
 * flow to completion.
 */
package ui.fee

import data.network.DataState

import kotlinx.coroutines.flow.FlowCollector

import service.NotificationApiResponse

internal object SaveCollector : FlowCollector<DataState<NotificationApiResponse>> {
    override suspend fun emit(value: DataState<NotificationApiResponse>) {
        // nothing to do
    }
}
