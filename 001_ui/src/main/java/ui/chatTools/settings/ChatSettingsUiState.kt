/*
 * Immutable state of the chat settings screen: office hours with a saving flag, the quick reply
 * list, and the editor's target reply, text and visibility.
 */
package ui.chatTools.settings

import data.network.dto.OfficeHoursDto
import data.network.dto.QuickReplyDto

data class ChatSettingsUiState(
    val hours: OfficeHoursDto = OfficeHoursDto(false),
    val isSavingHours: Boolean = false,

    val replies: List<QuickReplyDto> = emptyList(),
    val editing: QuickReplyDto? = null,
    val editorText: String = "",
    val showEditor: Boolean = false,
)
