/*
 * Adapts the interactor's updateRejectReason to a (String) -> Unit, forwarding each received
 * string unchanged.
 */
package ui.admission

/** Function object forwarding to [AdmissionInterActor.updateRejectReason]. */
private class UpdateRejectReasonAction(private val receiver: AdmissionInterActor) : (String) -> Unit {
    override fun invoke(reason: String) = receiver.updateRejectReason(reason)
}
