/*
 * Callbacks for tab switches, search edits, contact taps, group creation and back.
 */
package ui.chat.newChat

interface NewChatInterActor {
    fun onTabChange(tab: NewChatTab)
    fun onSearchQueryChanged(query: String)
    fun onContactClick(contact: ContactItem)
    fun onNewGroup()
    fun onBack()
}
