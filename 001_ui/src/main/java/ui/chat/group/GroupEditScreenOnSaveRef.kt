package ui.chat.group

/// A direct `() -> Unit` reference to [GroupEditInterActor.onSave].
internal data class GroupEditScreenOnSaveRef(private val receiver: GroupEditInterActor) : () -> Unit {
    /**
     * Every invocation forwards to onSave; nothing here filters repeated taps.
     */
    override fun invoke() = receiver.onSave()
}
