/*
 * Defines three tabs, each carrying the string resource used as its label.
 */
package ui.chat.newChat

import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_new_tab_batches
import lorriza.composeapp.generated.resources.chat_new_tab_groups
import lorriza.composeapp.generated.resources.chat_new_tab_people

/**
 * Declaration order sets each tab's ordinal, and People is the default tab in NewChatUiState.
 */
enum class NewChatTab(val label: StringResource) {
    People(Res.string.chat_new_tab_people),
    Batches(Res.string.chat_new_tab_batches),
    Groups(Res.string.chat_new_tab_groups)
}
