package ui.chat.group

/// A direct `(String) -> Unit` reference to [GroupEditInterActor.onNameChange].
internal data class GroupEditScreenOnNameChangeRef(private val receiver: GroupEditInterActor) : (String) -> Unit {
    /**
     * Text passes through as-is; wrappers on one receiver compare equal.
     */
    override fun invoke(p1: String) = receiver.onNameChange(p1)
}
