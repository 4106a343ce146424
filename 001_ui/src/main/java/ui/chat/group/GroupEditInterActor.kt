package ui.chat.group

/**
 * All the user actions the group edit screen can perform.
 */
interface GroupEditInterActor {
    fun onBack()

    fun onNameChange(name: String)
    fun onSearch(query: String)
    fun onFilter(filter: GroupPeopleFilter)
    fun onToggle(person: GroupPerson)
    fun onSave()

    /// Shows or hides the leave confirmation.
    fun onRequestLeave(show: Boolean)
    /**
     * Carries out leaving; onRequestLeave only shows or hides the confirmation.
     */
    fun onConfirmLeave()

    /// Shows or hides the delete confirmation.
    fun onRequestDelete(show: Boolean)
    fun onConfirmDelete()
}
