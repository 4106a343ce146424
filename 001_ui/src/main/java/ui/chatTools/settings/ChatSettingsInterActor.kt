/*
 * Declares the actions a chat settings screen can request: changing and saving office hours, and
 * opening, editing, saving, deleting or closing quick replies.
 */
package ui.chatTools.settings

import data.network.dto.OfficeHoursDto
import data.network.dto.QuickReplyDto
import utils.BaseInterActor

interface ChatSettingsInterActor : BaseInterActor {
    /**
     * Takes a function from the current hours to new hours.
     */
    fun updateHours(transform: (OfficeHoursDto) -> OfficeHoursDto)
    fun saveHours()

    fun openEditor(reply: QuickReplyDto?)
    fun updateEditorText(text: String)
    fun saveReply()
    fun deleteReply(reply: QuickReplyDto)
    fun closeEditor()
}
