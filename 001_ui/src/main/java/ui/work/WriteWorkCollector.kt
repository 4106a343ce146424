/*
 * Consumes notification results and ignores each one, so collecting simply runs the flow to
 * completion.
 */
package ui.work

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import service.NotificationApiResponse

internal object WriteWorkCollector : FlowCollector<DataState<NotificationApiResponse>> {
    override suspend fun emit(value: DataState<NotificationApiResponse>) {
    }
}
