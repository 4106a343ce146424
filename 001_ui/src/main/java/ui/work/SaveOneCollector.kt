/*
 * Collects notification responses and ignores every emitted value, so collecting with it just
 * drives the flow to completion.
 */
package ui.work

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import service.NotificationApiResponse

internal object SaveOneCollector : FlowCollector<DataState<NotificationApiResponse>> {
    override suspend fun emit(value: DataState<NotificationApiResponse>) {}
}
