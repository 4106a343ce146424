/*
 * Screen actions: reload the reports, dismiss one report, or open its chat.
 */
package ui.chatTools.reports

import data.network.dto.ChatReportDto
import utils.BaseInterActor

interface ReportedMessagesInterActor : BaseInterActor {
    fun refresh()
    fun dismiss(item: ChatReportDto)
    fun openChat(item: ChatReportDto)
}
