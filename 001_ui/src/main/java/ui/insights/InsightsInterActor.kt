package ui.insights

import utils.BaseInterActor

/**
 * Actions the Insights screen can trigger.
 */
internal interface InsightsInterActor : BaseInterActor {
    fun selectTab(tab: InsightsTab)
    fun toggleAttention(index: Int)
    fun refresh()
    /** Invite families that are not on the app yet. */
    fun inviteNotOnApp()
}
