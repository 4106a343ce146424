/*
 * Emits loading and then success after printing the request's title and message to the console; no
 * request leaves the device here.
 */
package service

import data.network.DataState
import data.network.dto.SendNotificationRequest
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<DataState<Boolean>>.sendAdminReminderFlow(
    request: SendNotificationRequest
) {
    try {
        emit(DataState.loading())
        println("Admin reminder: ${request.title} - ${request.message}")
        emit(DataState.success(true))
    } catch (e: Exception) {
        // Rethrows cancellation so it propagates rather than becoming a failure state.
        if (e is kotlin.coroutines.cancellation.CancellationException) throw e
        emit(DataState.failure("Error: ${e.message}"))
    }
}
