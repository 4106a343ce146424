/*
 * Declares the SMS settings screen's two user actions: edit and back.
 */
package ui.settings.smsSettings

import ui.settings.smsSettings.common.MessageType

interface SmsSettingInterActor {

    fun editSms(messageType: MessageType)
    fun backPress()

}
