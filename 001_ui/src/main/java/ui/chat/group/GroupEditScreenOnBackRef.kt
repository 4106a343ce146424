package ui.chat.group

/// A direct `() -> Unit` reference to [GroupEditInterActor.onBack], equal for the same receiver.
internal data class GroupEditScreenOnBackRef(private val receiver: GroupEditInterActor) : () -> Unit {
    /**
     * Equality comes from receiver alone, so rebuilt wrappers compare equal.
     */
    override fun invoke() = receiver.onBack()
}
