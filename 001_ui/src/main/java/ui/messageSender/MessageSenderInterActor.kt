/*
 * Declares five callbacks, all returning Unit; only sendSingleMessage and startOrStopAutoSend take
 * arguments.
 */
package ui.messageSender

import ui.messageSender.model.MessageItem

interface MessageSenderInterActor {
    fun sendMessageWithoutWait()
    fun sendSingleMessage(messageItem: MessageItem)
    fun onResume()
    fun backPress()
    fun startOrStopAutoSend(startOrStop: Boolean)
}
