/*
 * Drives a message-sender screen that sends queued messages one at a time, either manually or in
 * an auto-send loop. Each send removes the item from the state list, saves the state through
 * SenderRun, and passes the message to the platform sendMessage. In auto-send mode, onResume
 * queues the first item in the list, and startTimer sends it after a two-second countdown, so each
 * return to the screen advances the loop. Skipping the wait or stopping cancels the shared
 * countdownJob.
 */
package ui.messageSender

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import platform.LorrizaMessage
import platform.sendMessage
import ui.messageSender.model.MessageItem
import utils.BaseViewModel
import utils.SharePref

class MessageSenderViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<MessageSenderUiState>(SenderRun.start(sharePref)) {

    /**
     * Single countdown shared by onResume, skip and stop; each new timer cancels the previous one.
     */
    private var countdownJob: Job? = null

    val interActor = object : MessageSenderInterActor {
        override fun sendMessageWithoutWait() {
            track("ui2_message_sender_skip_wait")
            countdownJob?.cancel()
            // Does nothing when no message is queued, for example after a stop or once the list
            // has run out.
            uiState.value.nextMessageTo?.let {
                _uiState.update { state -> state.copy(nextMessageTo = null) }
                sendMessage(it)
            }
        }

        override fun sendSingleMessage(messageItem: MessageItem) {
            track(
                "ui2_message_sender_single",
                if (currentState.isWhatsApp) "whatsapp" else "sms"
            )
            sendMessage(messageItem)
        }

        override fun onResume() {
            // Only the auto-send loop reacts to resuming; single manual sends queue nothing.
            if (uiState.value.isSendProcessRunning) {
                if (uiState.value.messageList.isNotEmpty()) {
                    _uiState.update {
                        it.copy(nextMessageTo = it.messageList.first(), nextMessageIn = 2)
                    }
                    startTimer()
                } else {
                    _uiState.update {
                        it.copy(nextMessageTo = null, nextMessageIn = 0)
                    }
                }
            }
        }

        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun startOrStopAutoSend(startOrStop: Boolean) {
            track("ui2_message_sender_auto_send", startOrStop.toString())
            if (startOrStop) {
                if (uiState.value.messageList.isNotEmpty()) {
                    _uiState.update {
                        it.copy(isSendProcessRunning = true)
                    }
                    sendMessage(uiState.value.messageList.first())
                }
            } else {
                _uiState.update {
                    it.copy(isSendProcessRunning = false, nextMessageTo = null)
                }
                countdownJob?.cancel()
            }
        }

        // Counts down before sending the queued next message
        private fun startTimer() {
            countdownJob?.cancel()
            countdownJob = viewModelScope.launch {
                // Shows 2, waits one second, shows 1, waits one second, then sends, so the wait is
                // about two seconds in all.
                for (i in (2 downTo 1)) {
                    _uiState.update {
                        it.copy(nextMessageIn = i)
                    }
                    delay(1000)
                }
                // Reads the queued item only at the end, so if nextMessageTo has been cleared,
                // nothing is sent.
                uiState.value.nextMessageTo?.let { it1 -> sendMessage(it1) }
            }
        }

        fun sendMessage(messageItem: MessageItem) {
            track("ui2_message_sender_send", if (uiState.value.isWhatsApp) "whatsapp" else "sms")
            _uiState.update {
                // Removes every item equal to the sent one, so duplicates leave the list together.
                it.copy(messageList = it.messageList.filter { message ->
                    message != messageItem
                })
            }
            SenderRun.save(sharePref, currentState)
            // Resolves to the imported platform function, not this method, through its
            // three-argument signature.
            sendMessage(
                LorrizaMessage(
                    number = messageItem.number,
                    message = messageItem.message,
                    image = uiState.value.image
                ), uiState.value.isWhatsApp, sharePref.whatsAppType
            )
        }
    }
}
