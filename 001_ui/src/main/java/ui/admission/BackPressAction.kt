package ui.admission

/** Function object forwarding to [AdmissionInterActor.backPress]. */
private class BackPressAction(private val receiver: AdmissionInterActor) : () -> Unit {
    /**
     * Expression body returns what backPress returns, which must be Unit here.
     */
    override fun invoke() = receiver.backPress()
}
