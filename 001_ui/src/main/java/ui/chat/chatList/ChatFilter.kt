/*
 * Defines four filter choices, each bound to the string resource used as its label; declaration
 * order fixes their ordinals and the order of entries.
 */
package ui.chat.chatList

import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_filter_all
import lorriza.composeapp.generated.resources.chat_filter_groups
import lorriza.composeapp.generated.resources.chat_filter_personal
import lorriza.composeapp.generated.resources.chat_filter_unread

enum class ChatFilter(val label: StringResource) {
    All(Res.string.chat_filter_all),
    Unread(Res.string.chat_filter_unread),
    Groups(Res.string.chat_filter_groups),
    Personal(Res.string.chat_filter_personal),
}
