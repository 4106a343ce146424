/*
 * Holds the state of a screen that creates or edits a group conversation, and derives the people
 * list to show and whether anything needs saving. visiblePeople filters and orders people;
 * hasChanges compares the current name and selection with their saved copies.
 */
package ui.chat.group

import repository.ChatGroupMemberDto

data class GroupEditUiState(
    val conversationId: Int = 0,
    val name: String = "",
    val nameError: Boolean = false,
    val people: List<GroupPerson> = emptyList(),
    val selected: Set<String> = emptySet(),
    val savedMembers: Set<String> = emptySet(),
    val savedName: String = "",
    val members: List<ChatGroupMemberDto> = emptyList(),
    val creatorKey: String? = null,
    val canManage: Boolean = true,
    val canLeave: Boolean = false,
    val isAdmin: Boolean = false,
    val search: String = "",
    val filter: GroupPeopleFilter = GroupPeopleFilter.All,
    val isLoading: Boolean = false,
    val isSaving: Boolean = false,
    val confirmLeave: Boolean = false,
    val confirmDelete: Boolean = false,
    val error: String? = null
) {
    /**
     * A conversationId of zero marks a group not yet created.
     */
    val isNew: Boolean get() = conversationId == 0

    val visiblePeople: List<GroupPerson>
        get() {
            val byFilter = when (filter) {
                GroupPeopleFilter.All -> people
                // The userType must match exactly, so people of any other type show only under
                // All.
                GroupPeopleFilter.Staff -> people.filter { it.userType == "staff" }
                GroupPeopleFilter.Students -> people.filter { it.userType == "student" }
            }
            val filtered = if (search.isBlank()) byFilter else byFilter.filter {
                it.name.contains(search.trim(), ignoreCase = true)
            }
            // selected first, then A-Z
            return filtered.sortedWith(
                compareByDescending<GroupPerson> { it.key in selected }
                    .thenBy { it.name.lowercase() }
            )
        }

    val hasChanges: Boolean
        get() = isNew || name.trim() != savedName || selected != savedMembers
}
