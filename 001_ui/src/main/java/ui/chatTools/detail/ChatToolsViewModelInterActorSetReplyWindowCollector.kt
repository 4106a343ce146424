/*
 * Handles each state emitted while a reply window is saved. On success it shows a toast, mirrors
 * the value into the view model and conversation extras when sync is on, then refreshes the
 * window. On failure it shows an error toast, and any other status is ignored.
 */
package ui.chatTools.detail

import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_reply_window_set
import lorriza.composeapp.generated.resources.chat_save_failed
import lorriza.composeapp.generated.resources.chat_students_reply_any_time

internal class ChatToolsViewModelInterActorSetReplyWindowCollector(
    private val viewModel: ChatToolsViewModel,
    private val minutes: Int,
    private val interActor: ChatToolsInterActor
) : FlowCollector<DataState<JsonElement>> {

    override suspend fun emit(value: DataState<JsonElement>) {
        when (value.status) {
            Status.SUCCESS -> {
                // Zero minutes means no limit, so the toast says students may reply any time
                // instead of confirming a window.
                val resource = if (minutes == 0) {
                    Res.string.chat_students_reply_any_time
                } else {
                    Res.string.chat_reply_window_set
                }
                Toast.show(ToastData(getString(resource), type = ToastType.Success))
            }
            Status.FAILURE -> {
                // The error text comes from the state's message, and the generic save-failed text
                // is used only when that message is null.
                Toast.show(ToastData(value.message ?: getString(Res.string.chat_save_failed), type = ToastType.Error))
                return
            }
            else -> return
        }
        if (viewModel.usingSync) {
            // Non-positive minutes are stored as null: 0 or -5 become null, while 30 stays 30.
            val windowValue = if (minutes > 0) minutes else null
            viewModel.windowMinutes = windowValue
            viewModel.chatRepository.updateConversationExtras(
                viewModel.conversationId,
                { conv -> conv.copy(replyWindowMinutes = windowValue) }
            )
        }
        interActor.refreshReplyWindow()
    }
}
