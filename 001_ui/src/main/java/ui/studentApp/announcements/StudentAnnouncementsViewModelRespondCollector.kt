/*
 * Handles the result flow of a reply to one announcement. On success it updates myResponses in
 * place, without reloading, and clears the id from respondingIds. On failure it only clears the id
 * and shows an error toast. Loading emissions are ignored.
 */
package ui.studentApp.announcements

import data.network.DataState
import data.network.Status
import data.network.dto.NoticeMyResponseDto
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.student_app_reply_failed

internal class StudentAnnouncementsViewModelRespondCollector(
    private val viewModel: StudentAnnouncementsViewModel,
    private val announcementId: Int,
    private val kind: String,
    private val value: String,
) : FlowCollector<DataState<JsonElement>> {

    override suspend fun emit(r: DataState<JsonElement>) {
        when (r.status) {
            // The new reply is merged into any earlier response for this announcement, so an ack
            // keeps a previous RSVP and an RSVP keeps a previous ack. With no earlier response, it
            // starts from a default NoticeMyResponseDto.
            Status.SUCCESS -> viewModel._uiState.update { s ->
                val prev = s.myResponses[announcementId] ?: NoticeMyResponseDto()
                // Any kind other than "ack" is stored as the RSVP, using value.
                val updated = if (kind == "ack") prev.copy(ack = true)
                else prev.copy(rsvp = value)
                s.copy(
                    myResponses = s.myResponses + (announcementId to updated),
                    respondingIds = s.respondingIds - announcementId,
                )
            }
            Status.FAILURE -> {
                viewModel._uiState.update { s -> s.copy(respondingIds = s.respondingIds - announcementId) }
                Toast.show(ToastData(r.message ?: getString(Res.string.student_app_reply_failed), ToastType.Error))
            }
            Status.LOADING -> Unit
        }
    }
}
