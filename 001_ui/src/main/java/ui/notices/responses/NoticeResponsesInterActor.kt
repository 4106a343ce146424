/*
 * Declares the screen actions a notice responses handler implements, extending BaseInterActor.
 */
package ui.notices.responses

import utils.BaseInterActor

interface NoticeResponsesInterActor : BaseInterActor {
    fun refresh()
    fun setFilter(filter: String)
    fun remind()
    fun whatsAppPending()
}
