/*
 * Acts as a flow collector for notification send results that discards every emitted state, so
 * collecting only runs the flow.
 */
package ui.attendance

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import service.NotificationApiResponse

internal object AttendanceNotificationCollector : FlowCollector<DataState<NotificationApiResponse>> {
    override suspend fun emit(value: DataState<NotificationApiResponse>) {}
}
