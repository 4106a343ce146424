/*
 * Describes one row of the SMS settings list: its icon, title, description and the MessageType it
 * edits.
 */
package ui.settings.smsSettings

import org.jetbrains.compose.resources.DrawableResource
import ui.settings.smsSettings.common.MessageType

data class SmsTemplateItem(
    val icon: DrawableResource,
    val title: String,
    val description: String,
    val messageType: MessageType,
)
