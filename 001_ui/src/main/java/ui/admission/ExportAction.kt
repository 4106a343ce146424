package ui.admission

/** Function object forwarding to [AdmissionInterActor.export]. */
private class ExportAction(private val receiver: AdmissionInterActor) : () -> Unit {
    /**
     * Each invocation calls export once; the instance keeps no state.
     */
    override fun invoke() = receiver.export()
}
