/*
 * Discards every notification-response state a collected flow emits, so collecting only runs the
 * flow.
 */
package ui.lessonPlan

import data.network.DataState
import kotlinx.coroutines.flow.FlowCollector
import service.NotificationApiResponse

private object LessonPlanSaveClassworkCollector : FlowCollector<DataState<NotificationApiResponse>> {
    override suspend fun emit(value: DataState<NotificationApiResponse>) = Unit
}
