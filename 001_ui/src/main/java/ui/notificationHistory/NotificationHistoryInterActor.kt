package ui.notificationHistory

import utils.BaseInterActor

/** Actions of the bell's notification list. */
interface NotificationHistoryInterActor : BaseInterActor {
    fun refresh()
    fun open(item: BellItemDto)
}
