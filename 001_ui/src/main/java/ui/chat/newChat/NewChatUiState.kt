/*
 * Immutable screen state whose filteredContacts is recomputed on every read, filtering first by
 * tab and then by search text.
 */
package ui.chat.newChat

data class NewChatUiState(
    val contacts: List<ContactItem> = emptyList(),
    val tab: NewChatTab = NewChatTab.People,
    val showTabs: Boolean = false,
    val searchQuery: String = "",
    val isLoading: Boolean = false,
    val error: String? = null
) {
    val filteredContacts: List<ContactItem>
        get() {
            val inTab = contacts.filter {
                when (tab) {
                    // Any other userType, including an unknown or empty one, falls under People.
                    NewChatTab.People -> it.userType != "batch" && it.userType != "group"
                    NewChatTab.Batches -> it.userType == "batch"
                    NewChatTab.Groups -> it.userType == "group"
                }
            }
            // A blank query keeps the tab's list; otherwise matching is a case-insensitive
            // substring, so "ann" matches "Joanna".
            return if (searchQuery.isBlank()) inTab else inTab.filter {
                it.name.contains(searchQuery, ignoreCase = true)
            }
        }
}
