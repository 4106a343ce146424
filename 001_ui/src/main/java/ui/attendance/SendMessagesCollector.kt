package ui.attendance

import data.domain.useCaseModel.StudentAttendanceItem
import data.network.DataState
import data.network.Status

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import navigation.AppScreens

import platform.Toast
import platform.ToastData
import platform.ToastType

import ui.messageSender.MessageDataHolder

/**
 * Send-message bulk action. Success shows the backend's message as a toast.
 * A failure whose message is exactly `MANUAL_FALLBACK` hands the chosen
 * students to `MessageSenderScreen` instead of showing an error toast; any
 * other failure shows its message, or [failed] when there is none.
 */
internal class SendMessagesCollector(
    private val viewModel: MarkAttendanceViewModel,
    private val title: String,
    private val interActor: MarkAttendanceInterActor,
    private val failed: String,
    private val chosen: List<StudentAttendanceItem>
) : FlowCollector<DataState<String>> {
    override suspend fun emit(response: DataState<String>) {
        when (response.status) {
            // The sending flag stays set while loading.
            Status.LOADING -> Unit
            // Only a success that carries data clears the sending flag and shows that data as a
            // toast.
            Status.SUCCESS -> response.data?.let { data ->
                viewModel._uiState.update { it.copy(msgSending = false) }
                Toast.show(ToastData(data, ToastType.Success))
            }

            Status.FAILURE -> {
                // Only this exact message switches to manual sending instead of showing an error
                // toast.
                if (response.message == "MANUAL_FALLBACK") {
                    viewModel._uiState.update { it.copy(msgSending = false) }
                    // The chosen students are stored before navigating, so they are already in
                    // place when the sender route opens.
                    MessageDataHolder.setData(
                        messageList = chosen.toMessageItems(useWhatsApp = true),
                        isWhatsApp = true,
                        title = title
                    )
                    interActor.navigateTo(AppScreens.MessageSenderScreen.route)
                } else {
                    Toast.show(ToastData(response.message ?: failed, ToastType.Error))
                }
            }
        }
    }
}
