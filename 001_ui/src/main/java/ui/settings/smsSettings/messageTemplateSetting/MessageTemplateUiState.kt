/*
 * Data class holding a message type and SMS template, plus sample data and rendered preview text
 * that both take defaults when omitted.
 */
package ui.settings.smsSettings.messageTemplateSetting

import ui.settings.smsSettings.SmsTemplate
import ui.settings.smsSettings.common.MessageType
import utils.SmsSampleData

data class MessageTemplateUiState(
    val messageType: MessageType,
    val smsTemplate: SmsTemplate,
    val sampleData: SmsSampleData = SmsSampleData(),
    val renderedPreview: String = ""
)
