package ui.exam

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import service.NotificationApiResponse

/**
 * A no-op [FlowCollector] that discards every [DataState] emitted by the
 * notification API response flow.
 */
internal object NotificationResponseCollector : FlowCollector<DataState<NotificationApiResponse>> {
    /**
     * Collecting with this object still runs the upstream flow, so its work happens while results
     * are dropped.
     */
    override suspend fun emit(value: DataState<NotificationApiResponse>) {
        // No-op: the emitted value is ignored.
    }
}
