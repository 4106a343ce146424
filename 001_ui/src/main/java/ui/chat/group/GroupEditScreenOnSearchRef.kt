package ui.chat.group

/// A direct `(String) -> Unit` reference to [GroupEditInterActor.onSearch].
internal data class GroupEditScreenOnSearchRef(private val receiver: GroupEditInterActor) : (String) -> Unit {
    /**
     * Query passes through untrimmed, so empty or blank strings reach onSearch.
     */
    override fun invoke(p1: String) = receiver.onSearch(p1)
}
