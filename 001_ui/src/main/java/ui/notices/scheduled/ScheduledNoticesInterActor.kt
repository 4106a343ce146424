/*
 * Declares the actions on scheduled notices: reloading, choosing a notice to confirm cancelling,
 * cancelling and editing.
 */
package ui.notices.scheduled

import data.network.dto.ScheduledNoticeDto
import utils.BaseInterActor

interface ScheduledNoticesInterActor : BaseInterActor {
    fun refresh()

    fun confirmCancel(item: ScheduledNoticeDto?)

    fun cancel()

    fun edit(item: ScheduledNoticeDto)
}
